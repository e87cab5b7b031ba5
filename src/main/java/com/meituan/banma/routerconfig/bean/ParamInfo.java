/*
 * Plain holder for one parameter's name, its Param.ParamType and whether it is required.
 */
package com.meituan.banma.routerconfig.bean;

import com.meituan.banma.routerconfig.annotation.Param;
import com.meituan.robust.ChangeQuickRedirect;

public class ParamInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public Param.ParamType type;
    public boolean required;
}

/*
 * Plain holder describing one parameter by its name, reflected Type and default value.
 */
package com.meituan.banma.csi.base;

import com.meituan.banma.base.common.model.BaseBean;

import java.lang.reflect.Type;

public class CsiParamNode extends BaseBean {
    public Object defaultValue;
    public String name;
    public Type type;

}

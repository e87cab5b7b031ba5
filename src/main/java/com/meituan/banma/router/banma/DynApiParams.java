/*
 * Bean carrying a path, a uiHint string and a string-to-string params map, all public with no
 * checks.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class DynApiParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String path;

    public String uiHint;

    public Map<String,String> params;
}

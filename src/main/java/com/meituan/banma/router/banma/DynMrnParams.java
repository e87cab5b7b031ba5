/*
 * Bean holding one public url string, with no accessors or checks.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 动配mrn跳转参数
 */
public class DynMrnParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;
}

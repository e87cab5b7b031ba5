/*
 * Bean holding one public content string, with no accessors or checks.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class DynToastParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;
}

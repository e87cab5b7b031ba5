/*
 * Data bean wrapping one tip-bar action; the nested bean carries its priority, page and request
 * URIs, text content and link URL.
 */
package com.meituan.banma.base.net.data;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class TipActionBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AutoTipBarBean tipAction;

    public static class AutoTipBarBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int priority;
        public String pageUri;
        public String requestUri;
        public String content;
        public String linkUrl;
    }
}

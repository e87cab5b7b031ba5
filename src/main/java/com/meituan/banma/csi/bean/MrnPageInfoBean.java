/*
 * Identifies a page by bundle, page name and version, and derives pageId from the bundle and page.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnPageInfoBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String pageId;
    public String bundle;
    public String page;
    public String version;

    public MrnPageInfoBean(String bundle, String page, String version) {
        if (PatchProxy.isSupport(new Object[]{bundle, page, version}, this, changeQuickRedirect, 8066401)) {
            PatchProxy.accessDispatch(new Object[]{bundle, page, version}, this, changeQuickRedirect, 8066401);
            return;
        }
        this.bundle = bundle;
        this.page = page;
        this.version = version;
        // pageId leaves out the version; for example, bundle "b", page "p" and version "1" give
        // "b/p".
        this.pageId = bundle + "/" + page;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 390253)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 390253);
        }
        // Unlike pageId, this adds the version with a v prefix, so the same values give "b/p/v1".
        // It is rebuilt from the fields on each call, while pageId is fixed at construction.
        return bundle + "/" + page + "/v" + version;
    }
}

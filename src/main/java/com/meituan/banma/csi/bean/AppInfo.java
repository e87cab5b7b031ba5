/*
 * Bean holding an icon string and a package name.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon;
    public String packageName;

    public AppInfo() {
    }

    /**
     * Copy constructor that copies both references from otherInfo. A null argument throws
     * NullPointerException unless PatchProxy redirects the call first.
     */
    public AppInfo(AppInfo otherInfo) {
        if (PatchProxy.isSupport(new Object[]{otherInfo}, this, changeQuickRedirect, 15440494)) {
            PatchProxy.accessDispatch(new Object[]{otherInfo}, this, changeQuickRedirect, 15440494);
            return;
        }
        this.icon = otherInfo.icon;
        this.packageName = otherInfo.packageName;
    }
}

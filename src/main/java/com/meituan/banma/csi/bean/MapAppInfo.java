/*
 * Extends AppInfo with an int type, copying the given AppInfo through the superclass constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapAppInfo extends AppInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int type;

    public MapAppInfo(AppInfo appInfo, int type) {
        // super(appInfo) must run first, so even on a PatchProxy redirect the inherited fields are
        // set and only type stays 0.
        super(appInfo);
        if (PatchProxy.isSupport(new Object[]{appInfo, new Integer(type)}, this, changeQuickRedirect, 16747018)) {
            PatchProxy.accessDispatch(new Object[]{appInfo, new Integer(type)}, this, changeQuickRedirect, 16747018);
            return;
        }
        this.type = type;
    }
}

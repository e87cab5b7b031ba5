/*
 * Holds a config type and version pair. The two-argument constructor sets both fields, and the
 * no-argument constructor leaves them at 0.
 */
package com.meituan.banma.bizcommon.configdispatcher.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigNoticeBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public long version;

    public ConfigNoticeBean() {
    }

    public ConfigNoticeBean(int type, long version) {
        Object[] objArr = {Integer.valueOf(type), Long.valueOf(version)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect is installed, it takes over the call and returns early, so this
        // body does not assign type or version.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5761438)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5761438);
            return;
        }
        this.type = type;
        this.version = version;
    }
}

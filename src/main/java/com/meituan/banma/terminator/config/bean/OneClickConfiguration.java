/*
 * Environment entry whose default url and channel hold the marker oneClick instead of a server
 * address. A second constructor lets callers supply all three fields.
 */
package com.meituan.banma.terminator.config.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneClickConfiguration extends Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OneClickConfiguration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4311444)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4311444);
            return;
        }
        name = "选择泳道环境";
        url = "oneClick";
        channel = "oneClick";
    }

    /**
     * Copies the arguments as given, without null or format checks. A PatchProxy redirect returns
     * first and leaves all three fields unset.
     */
    public OneClickConfiguration(String name, String url, String channel) {
        Object[] objArr = {name, url, channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6031320)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6031320);
            return;
        }
        this.name = name;
        this.url = url;
        this.channel = channel;
    }
}

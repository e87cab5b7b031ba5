/*
 * Preset entry for the offline backend on the dev channel. The constructor fills the inherited
 * name, url and channel unless PatchProxy takes the call, which leaves all three null.
 */
package com.meituan.banma.terminator.config.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineConfiguration extends Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OfflineConfiguration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6242268)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6242268);
            return;
        }
        name = "线下环境";
        url = "https://api.dev.example/";
        channel = "dev";
    }
}

/*
 * Preset entry for the staging backend on the st channel. Its constructor fills the inherited
 * fields unless PatchProxy takes the call, which leaves them null.
 */
package com.meituan.banma.terminator.config.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StagingConfiguration extends Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StagingConfiguration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4787871)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4787871);
            return;
        }
        name = "备机环境";
        url = "https://api.staging.example/";
        channel = "st";
    }
}

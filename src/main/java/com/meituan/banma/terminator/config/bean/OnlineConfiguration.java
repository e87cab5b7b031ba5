/*
 * Preset entry for the production backend on the prod channel. Its constructor fills the inherited
 * fields unless PatchProxy takes the call, which leaves them null.
 */
package com.meituan.banma.terminator.config.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnlineConfiguration extends Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnlineConfiguration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3746597)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3746597);
            return;
        }
        name = "线上环境";
        url = "https://api.prod.example/";
        channel = "prod";
    }
}

/*
 * Provides one process-wide NetConfigManager, created lazily on the first getInstance() call. Its
 * NetConfig comes from a default builder, so it starts enabled with no factory or client.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile NetConfigManager instance = null;
    public NetConfig netConfig;

    public NetConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14007286)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14007286);
        } else {
            // Built with no builder settings, so it takes only the Builder constructor's defaults.
            this.netConfig = new NetConfig.Builder().build();
        }
    }

    public static NetConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4692156)) {
            return (NetConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4692156);
        }
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check inside the lock stops two threads that both saw null from each creating a
        // manager.
        if (instance == null) {
            synchronized (NetConfigManager.class) {
                if (instance == null) {
                    instance = new NetConfigManager();
                }
            }
        }
        return instance;
    }

    public NetConfig getNetConfig() {
        return netConfig;
    }
}

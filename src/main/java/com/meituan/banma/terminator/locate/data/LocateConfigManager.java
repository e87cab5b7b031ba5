/*
 * Lazily provides the single LocateClientConfig used by the locate module, through a singleton
 * created when the class loads. The first getConfig call builds a default config, replaces its
 * time and distance thresholds with AppStore values, and stores it. Later calls return that same
 * object.
 */
package com.meituan.banma.terminator.locate.data;

import android.support.annotation.NonNull;

import com.meituan.banma.terminator.AppStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateConfigManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final LocateConfigManager instance;
    public LocateClientConfig config;

    static {
        instance = new LocateConfigManager();
    }

    public LocateConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12655301)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12655301);
            return;
        }
        // Null means no config has been built yet; getConfig creates one lazily based on this.
        config = null;
    }

    public static LocateConfigManager getInstance() {
        return instance;
    }

    /**
     * 获取配置类， 如果没有获取到则使用默认的
     *
     * @return config LocateClientConfig
     */
    @NonNull
    public LocateClientConfig getConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16750224)) {
            return (LocateClientConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16750224);
        }
        if (config != null) {
            return config;
        }
        // 如果没有获取到则使用默认点
        config = new LocateClientConfig();
        // Integer division by 1000 fills the seconds field, so 30500 becomes 30 and anything below
        // 1000 becomes 0.
        config.collectTimeThreshold = AppStore.getLocationUpdateInterval() / 1000;
        config.collectDistanceThreshold = AppStore.getLocationUpdateDistance();
        return config;
    }

}

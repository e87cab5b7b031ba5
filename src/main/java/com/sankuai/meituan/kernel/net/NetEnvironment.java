/*
 * Supplies environment values to the network module through overridable getters. Subclasses must
 * provide port, URL, timeout and retry interval. The other methods give defaults unless
 * overridden: priority -1, not debug, empty strings and a null extra. Each string getter first
 * asks the Robust PatchProxy whether a patch is registered in the static changeQuickRedirect, and
 * if so returns that patch's result instead of the default.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络模块环境参数
 */
public abstract class NetEnvironment {

    // 优先级
    public int getPriority() {
        // Subclasses override this to replace the default of -1.
        return -1;
    }

    public boolean isDebug() {
        return false;
    }

    public String getUserAgent() {
        // The patch is passed no arguments plus this instance, and its result is cast to String,
        // so a patch must return a String or null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10459531)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10459531);
        }
        return "";
    }

    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10814664)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10814664);
        }
        return "";
    }

    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13148756)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13148756);
        }
        return "";
    }

    public String getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5044515)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5044515);
        }
        return "";
    }

    public String getRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13132493)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13132493);
        }
        return "";
    }

    public String getHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13050224)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13050224);
        }

        return "";
    }

    public abstract int getPort();

    public abstract String getUrl();

    public String getPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4206315)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4206315);
        }

        return "";
    }

    public Object getExtra() {
        return null;
    }


    public abstract long getTimeoutMillis();

    public abstract long getRetryIntervalMillis();

    /**
     * Static, so one patch hook is shared by every instance of every subclass.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}

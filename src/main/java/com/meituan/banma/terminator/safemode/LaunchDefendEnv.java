package com.meituan.banma.terminator.safemode;

import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The app's side of launch defend: whether its log is verbose and who hears of safe mode. Set once
 * in MainApplication.attachBaseContext, before MetricsManager2 is started.
 */
public class LaunchDefendEnv {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LaunchDefendEnv instance = new LaunchDefendEnv();
    public boolean debug;
    public SafeModeListener listener;

    public static LaunchDefendEnv getInstance() {
        return instance;
    }

    public void configure(boolean debug, SafeModeListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 4409913)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 4409913);
            return;
        }
        this.debug = debug;
        this.listener = listener;
    }

    public SafeModeListener getListener() {
        return listener;
    }

    public static void log(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, 11024557)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, 11024557);
            return;
        }
        LogUtils2.log("LaunchDefend-" + tag, (Object) message);
    }

    /**
     * Told of the launch-defend setup; MainApplication passes DefaultSafeModeListener.
     */
    public interface SafeModeListener {
    }
}

// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

import android.content.Context;

/** The NV SDK's global settings. The stand-in keeps only the flags the app reads back. */
public class NVGlobal {
    private static volatile boolean init;
    private static boolean debug;

    /** Hands the SDK the union id when it asks (the SDK's shrunk name {@code b}). */
    public interface b {
        String unionid();
    }

    public static void init(Context context, int appId, int source, String userAgent, b unionId) {
        init = true;
    }

    public static boolean isInit() {
        return init;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean debug() {
        return debug;
    }

    /** The tunnel's background mode; the stand-in has no tunnel. */
    public static void setBackgroundMode(boolean value) {
    }

    /** The tunnel's multi-process mode; the stand-in has no tunnel. */
    public static void setMultiProcessSupport(boolean value) {
    }
}

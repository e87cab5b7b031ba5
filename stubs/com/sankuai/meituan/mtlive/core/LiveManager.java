// Stand-in for the MTLive live-streaming SDK: keeps the settings it was started with (no player here).
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

public class LiveManager {
    private static final LiveManager INSTANCE = new LiveManager();
    private Context context;
    private LiveConfig config;

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx, LiveConfig liveConfig) {
        context = ctx == null ? null : ctx.getApplicationContext();
        config = liveConfig;
    }

    public synchronized LiveConfig getConfig() {
        return config;
    }
}

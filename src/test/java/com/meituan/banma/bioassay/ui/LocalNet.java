package com.meituan.banma.bioassay.ui;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.ApiConfig;
import com.meituan.banma.base.net.time.TimeSyncListener;
import com.meituan.banma.databoard.DataBoardCore;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * What the start's agent, data board and net tasks set up before a screen uploads, with the net
 * engine's host on a MockWebServer on 127.0.0.1.
 */
final class LocalNet {
    private LocalNet() {
    }

    static MockWebServer start() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.start();
        final Application app = RuntimeEnvironment.getApplication();
        TestAgent.register("banma", false);
        DataBoardCore.init(app, true);
        BanmaNetManager.init(app, new ApiConfig() {
            @Override public boolean isEncrypted() { return false; }
            @Override public boolean isDebug() { return true; }
            @Override public int getAppType() { return 2; }
            @Override public int getEnvironment() { return 1; }
            @Override public String getAppKey() { return "key"; }
            @Override public String getAppSecret() { return "secret"; }
            @Override public String getHost() { return server.url("/").toString(); }
            @Override public int getTimeout() { return 10; }
            @Override public boolean isRetryable() { return false; }
            @Override public String getUserAgent() { return "banma-test"; }
            @Override public boolean isLoggedIn() { return true; }
            @Override public void addSignedParams(Map<String, String> params, String sign) { }
            @Override public void addCommonParams(Map<String, String> params) { }
            @Override public TimeSyncListener getTimeSource() { return null; }
            @Override public int getTimeSyncChannel() { return -1; }
            @Override public int getInitialTimeSyncConfig() { return -1; }
            @Override public int getNetworkCheckPercent() { return 0; }
        });
        return server;
    }
}

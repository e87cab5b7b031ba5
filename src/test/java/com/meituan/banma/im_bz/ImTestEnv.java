package com.meituan.banma.im_bz;

import android.app.Application;

import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.ApiConfig;
import com.meituan.banma.base.net.time.TimeSyncListener;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.router.base.BanmaRouterTest;
import com.meituan.banma.terminator.init.task.MrnInitTask;
import com.sankuai.xm.network.setting.EnvType;

import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Map;

/** What the app's start sets up before IM (app context, data board, network config), and an IM config. */
public final class ImTestEnv {
    public static void start(final String host) {
        final Application app = RuntimeEnvironment.getApplication();
        TestAgent.register("terminator", true);
        DataBoardCore.init(app, false);
        BanmaNetManager.init(app, new ApiConfig() {
            public boolean isEncrypted() { return false; }
            public boolean isDebug() { return true; }
            public int getAppType() { return 0; }
            public int getEnvironment() { return 0; }
            public String getAppKey() { return ""; }
            public String getAppSecret() { return ""; }
            public String getHost() { return host; }
            public int getTimeout() { return 5000; }
            public boolean isRetryable() { return false; }
            public String getUserAgent() { return "test"; }
            public boolean isLoggedIn() { return true; }
            public void addSignedParams(Map<String, String> params, String sign) { }
            public void addCommonParams(Map<String, String> params) { }
            public TimeSyncListener getTimeSource() { return null; }
        });
        System.setProperty("imbz.api.host", host);
    }

    /** IM signed in on the server (as ImInitializer does it), the router and MRN as the start sets them up, and an MRN page open. */
    public static MrnMsiPage signedInPage(MockWebServer server) {
        start(server.url("/").toString());
        ImBzManager.getInstance().init(config());
        ImBzPresenter.getInstance().init(config());
        ImBzManager.getInstance().connect();
        new MrnInitTask().initialize(BanmaRouterTest.initRouter());
        return MrnMsiPage.open("rider://peisong.example?target=taskMap");
    }

    /** Closes the page (when there is one), signs IM out and stops the server. */
    public static void stop(MrnMsiPage page, MockWebServer server) throws IOException {
        if (page != null) {
            page.close();
        }
        ImBzManager.getInstance().disconnect();
        System.clearProperty("imbz.api.host");
        server.shutdown();
    }

    public static ImBzConfig config() {
        return config(1);
    }

    /** An IM config with the given IM switch (1: on). */
    public static ImBzConfig config(final int enableFlag) {
        return (ImBzConfig) Proxy.newProxyInstance(ImBzConfig.class.getClassLoader(),
                new Class[]{ImBzConfig.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getEnableFlag": return enableFlag;
                        case "getNetworkSetting": return EnvType.ENV_TEST;
                        case "getBlockedCommands": return new HashSet<Short>();
                        case "getUserName": return "rider";
                        case "getClientType": return (short) 63;
                        default:
                            Class<?> t = method.getReturnType();
                            if (t == String.class) return "7";
                            if (t == short.class || t == Short.class) return (short) 0;
                            if (t == long.class) return 0L;
                            if (t == boolean.class) return false;
                            return t == int.class ? (Object) 0 : null;
                    }
                });
    }
}

package com.meituan.banma.im_bz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.base.net.engine.ApiConfig;
import com.meituan.banma.base.net.time.TimeSyncListener;
import com.meituan.banma.im_bz.ImBzConfig;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * IM requests job: the presenter's init starts the permission and start-up requests against the API host set in
 * the "imbz.api.host" setting (a local server here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImRequestManagerHttpTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ImBzPresenter.getInstance().destroy();
        System.clearProperty("imbz.api.host");
        server.shutdown();
    }

    @Test
    public void initRequestsPermissionAndStartupFromConfiguredHost() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppContext.registerAgent(new AppInfo() {
            public Application getApplication() { return app; }
            public String getProductName() { return "terminator"; }
            public String getAppName() { return "terminator"; }
            public int getEnvironmentType() { return 0; }
        }, true);
        DataBoardCore.init(app, false);
        BanmaNetManager.init(app, new ApiConfig() {
            public boolean isEncrypted() { return false; }
            public boolean isDebug() { return true; }
            public int getAppType() { return 0; }
            public int getEnvironment() { return 0; }
            public String getAppKey() { return ""; }
            public String getAppSecret() { return ""; }
            public String getHost() { return server.url("/").toString(); }
            public int getTimeout() { return 5000; }
            public boolean isRetryable() { return false; }
            public String getUserAgent() { return "test"; }
            public boolean isLoggedIn() { return true; }
            public void addSignedParams(Map<String, String> params, String sign) { }
            public void addCommonParams(Map<String, String> params) { }
            public TimeSyncListener getTimeSource() { return null; }
        });
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        System.setProperty("imbz.api.host", server.url("/").toString());

        ImBzConfig config = (ImBzConfig) Proxy.newProxyInstance(ImBzConfig.class.getClassLoader(),
                new Class[]{ImBzConfig.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getEnableFlag": return 1;
                        case "getNetworkSetting": return EnvType.ENV_TEST;
                        case "getBlockedCommands": return new HashSet<Short>();
                        default:
                            Class<?> t = method.getReturnType();
                            if (t == String.class) return "";
                            if (t == short.class || t == Short.class) return (short) 0;
                            if (t == long.class) return 0L;
                            if (t == boolean.class) return false;
                            return t == int.class ? (Object) 0 : null;
                    }
                });
        ImBzPresenter.getInstance().init(config);

        HashSet<String> paths = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            paths.add(request.getPath().split("\\?")[0]);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(new HashSet<>(java.util.Arrays.asList("/im/getPermissionInfo", "/im/getStartupConfig")), paths);
    }
}

package com.meituan.banma.im_bz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.meituan.banma.im_bz.ImTestEnv;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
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
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        ImTestEnv.start(server.url("/").toString());
        ImBzPresenter.getInstance().init(ImTestEnv.config());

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

package com.meituan.banma.bioassay.ui;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.LocalApiConfig;
import com.meituan.banma.databoard.DataBoardCore;

import org.robolectric.RuntimeEnvironment;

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
        BanmaNetManager.init(app, new LocalApiConfig(server));
        return server;
    }
}

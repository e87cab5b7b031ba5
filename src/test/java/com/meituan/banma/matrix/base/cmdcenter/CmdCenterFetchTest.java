package com.meituan.banma.matrix.base.cmdcenter;

import android.os.Looper;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigReloadTask;
import com.meituan.banma.matrix.base.cmdcenter.storage.IotCmdStorage;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.terminator.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud scene config, from the app's start (MatrixInitTask → MatrixManager.init → MatrixBase.init
 * registers the scenes listed by assets/scene): the fetch goes through the terminator's MatrixImpl
 * to a server on 127.0.0.1, the answer is stored and bound into the @SceneBind field of IotModel;
 * a newer version named by the server is fetched and merged; a notice from the other process reloads
 * every scene from storage.
 */
@RunWith(RobolectricTestRunner.class)
public class CmdCenterFetchTest {

    private static IoTModelConfig bound() {
        return IotModel.getInstance().iotModelConfig;
    }

    @Test
    public void fetchedSceneConfigIsBoundAndReloadedOnNotice() throws Exception {
        assertTrue(MatrixManager.getInstance().initialized);
        assertEquals(0, bound().MODEL_DRAINAGE_SWITCH);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"version\":6,"
                    + "\"result\":{\"IOT_MODEL_CONFIG\":{\"MODEL_DRAINAGE_SWITCH\":\"1\",\"MODEL_PRELOAD_SWITCH\":1}}}}"));
            server.start();
            ConfigManager2.getInstance().getOnlineConfiguration().url = server.url("/").toString();

            CmdCenter.getInstance().fetchSceneConfig();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/matrix/getSceneConfig", request.getPath());
            assertTrue(request.getBody().readUtf8().contains("IOT_MODEL_CONFIG"));
            for (int i = 0; i < 100 && bound().MODEL_DRAINAGE_SWITCH != 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, bound().MODEL_DRAINAGE_SWITCH);
            assertEquals("1", IotCmdStorage.getInstance().getString2("IOT_MODEL_CONFIG_MODEL_DRAINAGE_SWITCH"));

            // A report answer names a newer scene version: only that push is fetched and merged.
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"version\":10,"
                    + "\"result\":{\"IOT_MODEL_CONFIG\":{\"MODEL_PRELOAD_SWITCH\":\"0\"}}}}"));
            SceneConfigReloadTask.getInstance().requestVersion(10);
            assertEquals("/matrix/fetchNotifySceneConfig", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            for (int i = 0; i < 100 && bound().MODEL_PRELOAD_SWITCH != 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, bound().MODEL_PRELOAD_SWITCH);
            assertEquals(1, bound().MODEL_DRAINAGE_SWITCH);
            // An older or equal version is not fetched again.
            SceneConfigReloadTask.getInstance().requestVersion(9);
            assertEquals(2, server.getRequestCount());
        }

        // The daemon stored a newer value and notifies: this process reloads its scenes.
        IotCmdStorage.getInstance().putString("IOT_MODEL_CONFIG_MODEL_DRAINAGE_SWITCH", "0");
        DataBoardCore.getInstance().putLocal("scene_config_has_notify_process", "com.meituan.banma.terminator:daemon");
        DataBoardCore.crossProcessListener.onDataChanged("cmd_center_multi_process_notify", "Long", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bound().MODEL_DRAINAGE_SWITCH);
    }
}

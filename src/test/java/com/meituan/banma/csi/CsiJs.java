package com.meituan.banma.csi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.terminator.init.task.DataBoardInitTask;
import com.meituan.banma.terminator.init.task.DeviceInitTask;

import com.meituan.banma.csi.base.CsiEntry;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiProcessLifecycleModel;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.CommonUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: sends a raw JS call through CsiEntry.callFromJs, as the KNB/MRN/MSI bridges do, and
 * waits (idling the main looper) for the CsiResponse JSON.
 */
public final class CsiJs {
    private CsiJs() {
    }

    /**
     * Starts CSI as the app's init list does: DataBoardInitTask, the host agent (as AgentInitTask registers it),
     * then DeviceInitTask, which runs CsiEntry.init.
     */
    public static Application start() {
        final Application app = RuntimeEnvironment.getApplication();
        new DataBoardInitTask().initialize(app);
        TestAgent.register("banma", false);
        // Robolectric makes a new Application for each test but keeps static state: CSI's once-per-process
        // flags start over so its callbacks are registered on this test's application
        CsiEntry.initialized = false;
        CsiProcessLifecycleModel.getInstance().registered = false;
        new DeviceInitTask().initialize(app);
        return app;
    }

    public static String request(String name, String body) throws Exception {
        JSONObject raw = new JSONObject();
        raw.put("name", name);
        if (body != null) {
            raw.put("body", body);
        }
        raw.put("callbackId", "cb-" + name);
        return raw.toString();
    }

    public static JSONObject call(String name, String body) throws Exception {
        return callRaw(request(name, body));
    }

    public static JSONObject callRaw(String raw) throws Exception {
        CsiRequest request = CommonUtils.parseCsiRequest(raw);
        final String[] out = new String[1];
        CsiEntry.callFromJs(request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
            }

            @Override
            public void onFailure(CsiError error) {
                out[0] = "{\"failure\":\"" + error + "\"}";
            }
        });
        for (int i = 0; i < 500 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (out[0] == null) {
                Thread.sleep(10);
            }
        }
        if (out[0] == null) {
            throw new AssertionError("no answer to " + raw);
        }
        return new JSONObject(out[0]);
    }
}

package com.meituan.banma.csi.impl.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.banma.csi.CsiJs;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.MsiContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MSI entry banma.invokeCSI hands its csiParams to CSI and returns CSI's JSON answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmMsiTest {

    private static String invoke(String csiParams) throws Exception {
        final String[] out = new String[1];
        BmMsi.MsiCsiRequest request = new BmMsi.MsiCsiRequest();
        request.csiParams = csiParams;
        new BmMsi().invokeCSI(request, new MsiContext(null, null, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                out[0] = "ok " + data;
            }

            @Override
            public void onFail(Object error) {
                out[0] = "fail " + error;
            }
        }));
        for (int i = 0; i < 200 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return out[0];
    }

    @Test
    public void invokeCsiAnswersWithTheCsiResponse() throws Exception {
        CsiJs.start();
        String answer = invoke(CsiJs.request("getSyncTimeMillis", null));
        assertTrue(answer, answer.startsWith("ok "));
        JSONObject csi = new JSONObject(new JSONObject(answer.substring(3)).getJSONObject("responseBody").getString("response"));
        assertEquals(0, csi.getInt("code"));
        assertEquals("cb-getSyncTimeMillis", csi.getString("callbackId"));
        // params that are no CSI request never reach CSI
        assertTrue(invoke("").contains("\"statusCode\":500"));
    }
}

package com.meituan.banma.csi.impl.msi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.csi.CsiJs;
import com.meituan.banma.router.base.BanmaRouterTest;
import com.meituan.banma.terminator.init.task.MrnInitTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MSI entry banma.invokeCSI, called by an MRN page through its MSI bridge, hands its csiParams to CSI and returns CSI's JSON answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmMsiTest {

    private static JsonObject invoke(MrnMsiPage page, String csiParams) throws Exception {
        return page.call("invokeCSI", "banma", "{\"csiParams\":" + new JsonPrimitive(csiParams) + "}");
    }

    @Test
    public void invokeCsiAnswersWithTheCsiResponse() throws Exception {
        // CSI, the router and MRN as the app's start sets them up
        new MrnInitTask().initialize(BanmaRouterTest.initRouter());
        MrnMsiPage page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
        try {
            JsonObject answer = invoke(page, CsiJs.request("getSyncTimeMillis", null));
            assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
            JSONObject csi = new JSONObject(answer.getAsJsonObject("responseBody").get("response").getAsString());
            assertEquals(0, csi.getInt("code"));
            assertEquals("cb-getSyncTimeMillis", csi.getString("callbackId"));
            // params that are no CSI request never reach CSI
            assertEquals(500, invoke(page, "").get("statusCode").getAsInt());
        } finally {
            page.close();
        }
    }
}

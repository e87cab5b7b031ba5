package com.meituan.msi.addapter.fingerprint;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's getRiskControlFingerprint call finds the table's "mtfingerprint" adapter and gets the device fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class IGetRiskControlFingerprintTest {

    @Test
    public void pageGetsTheFingerprintManagersFingerprint() {
        final String[] answer = new String[1];
        new ApiPortal.Builder().build().asyncInvoke(new ApiRequest.Builder()
                .requestData("{\"name\":\"getRiskControlFingerprint\",\"args\":{}}").build(), new ApiCallback() {
            public void onSuccess(Object data) { answer[0] = String.valueOf(data); }
            public void onFail(Object error) { answer[0] = String.valueOf(error); }
        });
        JsonObject response = new JsonParser().parse(answer[0]).getAsJsonObject();
        assertEquals(answer[0], 200, response.get("statusCode").getAsInt());
        assertEquals(com.meituan.android.singleton.c.a().a(),
                response.getAsJsonObject("responseBody").get("fingerprint").getAsString());
    }
}

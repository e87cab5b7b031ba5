package com.meituan.msi.addapter.fingerprint;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MrnMsiPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After MainApplication's start, an MRN page's getRiskControlFingerprint call (through its MSI bridge) finds the
 * table's "mtfingerprint" adapter, which gets the device fingerprint over MSI's IPC from the fingerprint manager.
 */
@RunWith(RobolectricTestRunner.class)
public class IGetRiskControlFingerprintTest {

    @Test
    public void pageGetsTheFingerprintManagersFingerprint() throws Exception {
        MrnMsiPage page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
        try {
            JsonObject response = page.call("getRiskControlFingerprint", "", "{}");
            assertEquals(response.toString(), 200, response.get("statusCode").getAsInt());
            assertEquals(com.meituan.android.singleton.c.a().a(),
                    response.getAsJsonObject("responseBody").get("fingerprint").getAsString());
        } finally {
            page.close();
        }
    }
}

package com.meituan.banma.terminator.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.banma.databoard.DataBoardCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceFingerprintManagerTest {
    @Test
    public void passportSetupRunsAndTheFingerprintCarriesTheAppsFixedIdentity() throws Exception {
        // The data board is the app's first init task; the UUID is read from it.
        DataBoardCore.init(RuntimeEnvironment.getApplication(), false);
        PassportConfigManager.init(RuntimeEnvironment.getApplication());
        JSONObject fp = new JSONObject(DeviceFingerprintManager.getInstance().getDeviceFingerprint());
        assertEquals("DP", fp.getString("source"));
        assertEquals("DP", fp.getString("dpid"));
        assertEquals("DP", fp.getString("business"));
        assertEquals("", fp.getString("channel"));
        assertEquals("", fp.getString("pushToken"));
    }
}

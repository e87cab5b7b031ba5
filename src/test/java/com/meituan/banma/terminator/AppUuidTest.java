/*
 * Checks that the UUID GetUUID returns synchronously is also what three callers get: a CSI
 * "getUUID" call, the MSI "getBMEnvConstants" API called from an MRN page opened by its route, and
 * the BMEnv native module's constants. A MockWebServer is set as the config host first; it answers
 * its one queued request with 404.
 */
package com.meituan.banma.terminator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.engine.aa;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.csi.CsiJs;
import com.meituan.banma.mrn.component.bridge.BmEnvModule;
import com.meituan.uuid.GetUUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The app's UUID, fetched by UuidInitTask as the app starts, reaches CSI, MSI and MRN callers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppUuidTest {

    @Test
    public void csiMsiAndMrnAnswerTheAppsUuid() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        // Must be set before getApplication, because that call starts the lazy application, which
        // reads this host.
        System.setProperty("terminator.config.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        String uuid = GetUUID.getInstance().getSyncUUID(app, null);
        // UuidInitTask fetches it in the background.
        for (int i = 0; i < 200 && !uuid.equals(AppConstants.getUuid()); i++) {
            Thread.sleep(10);
        }
        assertEquals(uuid, CsiJs.call("getUUID", null).getString("data"));

        // an MRN page opened by its route calls the MSI API through its MSI bridge
        MrnMsiPage page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
        JsonObject constants = page.call("getBMEnvConstants", "banma", "{}");
        page.close();
        assertEquals(constants.toString(), uuid, constants.getAsJsonObject("responseBody").get("uuid").getAsString());

        // Builds an MRN instance from a page URL with mrn_biz=banma and takes its BMEnv native
        // module.
        BmEnvModule env = (BmEnvModule) aa.createInstance(Uri.parse("terminator://app.example/mrn?mrn_biz=banma&mrn_entry=x"))
                .getReactInstanceManager().getNativeModule("BMEnv");
        assertEquals(uuid, env.getConstants().get("uuid"));
        server.shutdown();
    }
}

/*
 * Two checks on MRN pages and MSI. The first starts a MockWebServer, points the online
 * configuration URL at it and opens a page by its route. It checks the page's main bundle, then
 * sends one asynchronous bmFetch and two synchronous getOrderIMUnreadCount calls through
 * MrnMsiPage, which goes via the "MRNMsi" native module. The second round-trips an MRNApiHookNode
 * that has only a name through a Parcel. It checks that the scope reads back as "default" and the
 * params as null.
 */
package com.meituan.android.mrn.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.meituan.banma.terminator.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * After MainApplication's start, an MRN page opened by its route hosts the MSI APIs: its container made the page's
 * MsiApiManager for its bundle, and the page's MSI calls reach the banma and imbz APIs through it.
 */
@RunWith(RobolectricTestRunner.class)
public class MrnPageMsiTest {
    @Test
    public void pageCallsMsiApisThroughItsBridge() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // Point the online configuration at the mock server, so bmFetch paths resolve against
            // it.
            ConfigManager2.getInstance().onlineConfiguration.url = server.url("/").toString();
            // One queued response; its body's "data" field, "x", is what the page should get back.
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}"));
            MrnMsiPage page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
            assertEquals("rn_banma_waybill", page.activity.C().instance.mainBundle.name);

            JsonObject fetched = page.call("bmFetch", "banma", "{\"path\":\"rider/info\"}");
            // The relative path "rider/info" reaches the server as "/rider/info". takeRequest
            // waits up to 5 seconds.
            assertEquals("/rider/info", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
            // The full response JSON is the failure message, so a mismatch shows what came back.
            assertEquals(fetched.toString(), "x", fetched.getAsJsonObject("responseBody").get("data").getAsString());

            JsonObject unread = page.callSync("getOrderIMUnreadCount", "banma", "{\"logisticsOrderId\":\"L1\"}");
            assertEquals(unread.toString(), 0, unread.getAsJsonObject("responseBody").get("unreadCount").getAsInt());
            // Without logisticsOrderId the call fails with statusCode 400 instead of a
            // responseBody.
            assertEquals(400, page.callSync("getOrderIMUnreadCount", "banma", "{}").get("statusCode").getAsInt());
        } finally {
            // Shut down in finally, so the server port is released even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void hookNodeWithoutParamsPassesThroughAParcel() {
        // Only the name is set; scope and params are left for the parcel round trip to show their
        // defaults.
        MRNApiHookNode node = new MRNApiHookNode();
        node.name = "getLocation";
        Parcel parcel = Parcel.obtain();
        try {
            node.writeToParcel(parcel, 0);
            // Rewind to the start, otherwise createFromParcel would read past the written data.
            parcel.setDataPosition(0);
            MRNApiHookNode copy = MRNApiHookNode.CREATOR.createFromParcel(parcel);
            assertEquals("getLocation", copy.name);
            assertEquals("default", copy.scope);
            assertNull(copy.params);
        } finally {
            // Return the parcel to the pool whether or not the asserts pass.
            parcel.recycle();
        }
    }
}

/*
 * Runs the banma MSI APIs from an MrnMsiPage while a MockWebServer stands in for the API host.
 * Before each test the server starts, the online configuration's url is pointed at it, the user
 * token is set to "tk-9" and a page is opened; after each test the page closes and the server
 * shuts down. call returns the API's answer as a JsonObject, with statusCode, statusMsg,
 * responseBody and innerError read from it. start is used where the answer comes later: the test
 * reads element 0 of the returned array only after it has handed in the opened page's result.
 */
package com.meituan.banma.terminator.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.config.ConfigManager2;
import com.meituan.banma.terminator.ui.CommonKnbWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The banma MSI APIs bmGetCommonParams, bmFetch and bmOpenRouter after MainApplication's start (net engine, router,
 * CSI page tracking), each called by an MRN page through its MSI bridge (MrnMsiPage): the table key bm_msi_<name>
 * meets its @MsiApiMethod.
 */
@RunWith(RobolectricTestRunner.class)
public class BmMsiApisTest {
    /**
     * A route protocol to the h5 target with pageType 2; quote turns it into a JSON string value
     * before it is embedded in arguments.
     */
    private static final String H5 = "{\"target\":\"banma://terminator/h5\",\"pageType\":2,\"data\":{\"url\":\"https://m.example/help\"}}";
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server and its own
     * queue of responses.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private MrnMsiPage page;

    @Before
    public void localServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        // the net engine's host (TerminatorHttpConfig.getHost) comes from the online configuration
        ConfigManager2.getInstance().onlineConfiguration.url = server.url("/").toString();
        // This token must come back both in the common params and in the body of each bmFetch
        // request.
        AppStore.setUserToken("tk-9");
        page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
    }

    @After
    public void stopServer() throws Exception {
        page.close();
        server.shutdown();
    }

    /**
     * Calls the API under the "banma" scope without waiting for it; the array's element 0 later
     * holds the answer as a JSON string.
     */
    private String[] start(String name, String args) throws Exception {
        return page.start(name, "banma", args);
    }

    /**
     * Calls the API under the "banma" scope and returns its answer object.
     */
    private JsonObject call(String name, String args) throws Exception {
        return page.call(name, "banma", args);
    }

    @Test
    public void commonParamsAreTheNetEnginesSignedParams() throws Exception {
        JsonObject params = call("bmGetCommonParams", "{}").getAsJsonObject("responseBody").getAsJsonObject("commonParams");
        assertEquals("tk-9", params.get("mtUserToken").getAsString());
        assertEquals("18", params.get("appType").getAsString());
        assertEquals("napi", params.get("codeType").getAsString());
    }

    @Test
    public void fetchSendsToTheApiHostAndAnswersItsBody() throws Exception {
        // One queued success body with code 0 and data "x"; the second call below gets the next
        // queued response, not this one.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}"));
        JsonObject answer = call("bmFetch", "{\"path\":\"rider/info\",\"urlParams\":{\"q\":\"2\"},\"body\":{\"a\":\"1\"}}");
        // Waits up to 5 seconds; if no request arrives, request is null and the next line throws.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/rider/info", request.getRequestUrl().encodedPath());
        assertEquals("2", request.getRequestUrl().queryParameter("q"));
        String body = request.getBody().readUtf8();
        // The request body carries the API's own body fields (a=1) and the signed common params
        // (the token) together.
        assertTrue(body, body.contains("a=1") && body.contains("mtUserToken=tk-9"));
        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
        assertEquals("x", answer.getAsJsonObject("responseBody").get("data").getAsString());

        // the server's own error code comes back in the API's error
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"later\"}"));
        // A body with code 3 is a refusal: statusCode becomes 500, statusMsg takes msg "later",
        // and innerError.code keeps 3.
        JsonObject refused = call("bmFetch", "{\"path\":\"rider/info\"}");
        assertEquals(500, refused.get("statusCode").getAsInt());
        assertEquals("later", refused.get("statusMsg").getAsString());
        assertEquals(3, refused.getAsJsonObject("innerError").get("code").getAsInt());
        // An HTTP 502 with no body also ends as statusCode 500.
        server.enqueue(new MockResponse().setResponseCode(502));
        assertEquals(500, call("bmFetch", "{\"path\":\"rider/info\"}").get("statusCode").getAsInt());
        // no path at all: the request's required field
        assertEquals(400, call("bmFetch", "{\"path\":null}").get("statusCode").getAsInt());
    }

    @Test
    public void openRouterOpensTheRoutesScreen() throws Exception {
        assertEquals(200, call("bmOpenRouter", "{\"protocol\":" + quote(H5) + "}").get("statusCode").getAsInt());
        // Read from the application's shadow, so the web screen is started from the application
        // and not from the page.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonKnbWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/help", web.getStringExtra("url"));

        assertEquals(400, call("bmOpenRouter", "{\"protocol\":\"\"}").get("statusCode").getAsInt());
        // An unknown target with pageType 99 is a well-formed protocol that no handler opens,
        // giving 500 and not 400.
        JsonObject unknown = call("bmOpenRouter", "{\"protocol\":\"{\\\"target\\\":\\\"banma://nowhere\\\",\\\"pageType\\\":99}\"}");
        assertEquals(unknown.toString(), 500, unknown.get("statusCode").getAsInt());
    }

    @Test
    public void openForResultAnswersWithThePagesResult() throws Exception {
        String args = "{\"needResult\":true,\"protocol\":" + quote(H5) + "}";
        // The page opened in localServer was created before the callbacks were registered, so it
        // is closed and a new, tracked page is opened.
        page.close();
        // the app's CSI start tracks pages (once per process; this test's application gets it again)
        CsiActivityManager.getInstance().registerCallbacks(app);
        page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
        String[] answer = start("bmOpenRouter", args);
        ShadowActivity.IntentForResult web = null;
        // Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each time
        // until the page reports an activity started for result; if none appears, web stays null
        // and the next assertion throws.
        for (int i = 0; web == null && i < 250; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            web = shadowOf(page.activity).getNextStartedActivityForResult();
        }
        assertEquals(CommonKnbWebViewActivity.class.getName(), web.intent.getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // the MRN page that opened it hands the result on
        shadowOf(page.activity).receiveResult(web.intent, Activity.RESULT_OK, new Intent().putExtra("resultData", "{\"signed\":1}"));
        // Activity.RESULT_OK is -1, and data is the resultData string parsed as JSON, so signed
        // comes back as 1.
        JsonObject body = new JsonParser().parse(answer[0]).getAsJsonObject().getAsJsonObject("responseBody");
        assertEquals(Activity.RESULT_OK, body.get("code").getAsInt());
        assertEquals(1, body.getAsJsonObject("data").get("signed").getAsInt());

        // a page that is closing has no page in front to answer to
        page.activity.finish();
        // Once the opening page is finishing, the API fails with innerError code 10001.
        assertEquals(10001, call("bmOpenRouter", args).getAsJsonObject("innerError").get("code").getAsInt());
    }

    /**
     * A JSON string literal with quotes escaped, for example {"a":1} becomes "{\"a\":1}", ready to
     * embed as a field value.
     */
    private static String quote(String s) {
        return new com.google.gson.JsonPrimitive(s).toString();
    }
}

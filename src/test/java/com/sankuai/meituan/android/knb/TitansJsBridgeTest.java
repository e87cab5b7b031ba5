/*
 * Opens the app's web screen the way a router call would and talks to its TitansJsBridge as a page
 * does. setUp initialises the container and sets the uuid the user-info adapter reads. It then
 * starts CommonKnbWebViewActivity from the KNB router handler with a page url and takes the
 * WebView and the bridge registered on it as "TitansJsBridge". Answers are read as the last
 * JavaScript the shadow WebView evaluated, of the form KNBCallback("<callbackId>",<json>).
 * Messages nothing handles are listed in BridgeStatistics.unhandled instead.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meituan.banma.router.base.BanmaRouterTest;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.terminator.init.task.KnbInitTask;
import com.meituan.banma.terminator.router.handler.KnbWebViewHandler;
import com.meituan.banma.terminator.ui.CommonKnbWebViewActivity;
import com.sankuai.titans.statistics.impl.bridge.BridgeStatistics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** A page of the web screen calls native JS handlers through the container's bridge (js://_?method=..). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitansJsBridgeTest {
    /**
     * Page url the screen is opened with; each unhandled message is recorded with it in front.
     */
    private static final String PAGE = "terminator://app.example/web/help";
    private WebView webView;
    private TitansJsBridge bridge;

    @Before
    public void openWebScreen() {
        Application app = com.meituan.banma.csi.CsiJs.start();
        // in the app UuidInitTask fills the uuid holder
        com.meituan.banma.base.common.uuid.UUIDInitializer.getInstance().uuid = "uuid-7";
        new KnbInitTask().initialize(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> data = new HashMap<>();
        data.put("url", PAGE);
        ProtocolDataBean<Map<String, String>> bean = new ProtocolDataBean<>();
        bean.setData(data);
        // The handler gets the url under the key "url" and starts the web screen from the plain
        // activity, and that started intent is built into the real screen below.
        new KnbWebViewHandler<Map<String, String>>().handle(from, bean, BanmaRouterTest.into(new Object[2]));
        Intent started = shadowOf(from).getNextStartedActivity();
        CommonKnbWebViewActivity screen = Robolectric.buildActivity(CommonKnbWebViewActivity.class, started).setup().get();
        // The WebView comes from the screen's KNB fragment, and the bridge is the object the
        // container added to it as a JavaScript interface.
        webView = screen.knbFragment.d().getWebView();
        bridge = (TitansJsBridge) shadowOf(webView).getJavascriptInterface("TitansJsBridge");
    }

    /** Sends a page message and waits (idling the main looper) a little for the page's answer. */
    private String send(String message) throws InterruptedException {
        // The last evaluated script before sending is kept so a new answer can be told apart from
        // an older one.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        bridge.sendMessage(message);
        // Up to 30 rounds of idling and a 10 ms sleep, about 300 ms in all, end at the first
        // change. With no change the old value comes back, which is null on a fresh WebView.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            if (!Objects.equals(before, shadowOf(webView).getLastEvaluatedJavascript())) {
                break;
            }
            Thread.sleep(10);
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** A page's prompt answer, kept in answer[0] when the prompt is confirmed. */
    private static JsPromptResult promptResult(final String[] answer) throws Exception {
        // JsResult's receiver interface is not public, so it is loaded by name and implemented
        // with a dynamic proxy.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        // Any call on the receiver stores the prompt result's string in answer[0], taking args[0]
        // to be the JsPromptResult itself.
        Object onDone = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (proxy, method, args) -> {
            answer[0] = ((JsPromptResult) args[0]).getStringResult();
            return null;
        });
        // The JsPromptResult is built through its non-public constructor that takes that receiver.
        return ReflectionHelpers.callConstructor(JsPromptResult.class, ReflectionHelpers.ClassParameter.from(receiver, onDone));
    }

    @Test
    public void pageCallsCsiThroughTheHandlerTheAppRegisters() throws Exception {
        String call = "{\"params\":{\"name\":\"getSyncTimeMillis\",\"callbackId\":\"c1\"}}";
        // The CSI call is URL-encoded into args, while callbackId 9 sits in the outer query and
        // names the answer.
        String answer = send("js://_?method=banma.invokeCSI&args=" + Uri.encode(call) + "&callbackId=9");
        assertTrue(answer, answer.startsWith("KNBCallback(\"9\","));
        // The JSON is everything between the first comma, after "9", and the closing parenthesis;
        // its data field is itself a JSON string.
        JSONObject result = new JSONObject(answer.substring(answer.indexOf(',') + 1, answer.length() - 1));
        assertEquals("success", result.getString("status"));
        JSONObject csi = new JSONObject(result.getString("data"));
        assertEquals(0, csi.getInt("code"));
        // getSyncTimeMillis answers with code 0 and a positive time in data.
        assertTrue(csi.getLong("data") > 0);
    }

    @Test
    public void pageGetsTheUserInfoOfTheAppsAdapter() throws Exception {
        // b carries the "uuid-7" set in setUp, while a and d are empty here.
        assertEquals("KNBCallback(\"7\",{\"a\":\"\",\"b\":\"uuid-7\",\"d\":\"\",\"status\":\"success\"})",
                send("js://_?method=getUserInfo&args=%7B%7D&callbackId=7"));
    }

    @Test
    public void unknownMethodsAndOtherMessagesAreOnlyRecorded() throws Exception {
        // The list is static, so it is cleared first to hold only this test's messages.
        BridgeStatistics.unhandled.clear();
        // Neither message changes the evaluated script, so send returns null. Each is recorded as
        // the page url, a space and the raw message.
        assertNull(send("js://_?method=noSuchMethod&callbackId=8"));
        assertNull(send("hello"));
        assertEquals(Arrays.asList(PAGE + " js://_?method=noSuchMethod&callbackId=8", PAGE + " hello"), BridgeStatistics.unhandled);
    }

    @Test
    public void bridgePromptsReachTheBridgeAndOtherPromptsAskTheUser() throws Exception {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        String[] answer = new String[1];
        // A prompt carrying a bridge message is handled: the prompt is answered with an empty
        // string, and the call's answer still goes out as KNBCallback for callback 10.
        assertTrue(chrome.onJsPrompt(webView, PAGE, "js://_?method=getUserInfo&callbackId=10", "", promptResult(answer)));
        ShadowLooper.idleMainLooper();
        assertEquals("", answer[0]);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("KNBCallback(\"10\","));
        // Any other prompt is handled too, but by showing an alert dialog with the prompt text as
        // its message.
        assertTrue(chrome.onJsPrompt(webView, PAGE, "Your name?", "rider", promptResult(answer)));
        assertEquals("Your name?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}

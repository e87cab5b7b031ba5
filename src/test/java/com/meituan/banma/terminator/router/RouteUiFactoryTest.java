package com.meituan.banma.terminator.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.dialog.CommonDialog2;
import com.meituan.banma.router.banma.TransferActivity;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.router.ui.DynRemindService;
import com.meituan.banma.terminator.ui.CommonKnbWebViewActivity;
import com.meituan.banma.terminator.config.ConfigManager2;
import com.meituan.banma.terminator.init.task.RouterInitTask;
import com.meituan.mmp.main.IEnvInfo;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The terminator's route handlers as the app's start sets them up: MainApplication runs RouterInitTask, which
 * gives BanmaRouter the RouteUiFactory; each case jumps by a protocol or a scheme URL.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteUiFactoryTest {
    /** A page of the app (base's BaseActivity tracks it as the current page). */
    public static class Page extends BaseActivity {
    }

    private MockWebServer server;
    private final List<Integer> errors = new ArrayList<>();
    private final JumpCallback callback = new JumpCallback() {
        @Override
        public void onSuccess(String msg) {
        }

        @Override
        public void onError(String msg, int code) {
            errors.add(code);
        }
    };

    @Before
    public void localServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // the net engine's host (TerminatorHttpConfig.getHost) comes from the online configuration
        ConfigManager2.getInstance().onlineConfiguration.url = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Page type 3 shows the dialog; its right button calls the api (page type 8) and waits for its answer. */
    @Test
    public void dialogButtonCallsTheApi() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"busy\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{}}"));
        Robolectric.buildActivity(Page.class).setup();
        JSONObject api = new JSONObject().put("target", "banma://terminator/api").put("pageType", 8)
                .put("data", new JSONObject().put("path", "rider/confirm").put("uiHint", "1")
                        .put("params", new JSONObject().put("orderId", "7")));
        BanmaRouter.jump(new JSONObject().put("target", "banma://terminator/dialog").put("pageType", 3)
                .put("data", new JSONObject().put("title", "Confirm").put("content", "Take order 7?")
                        .put("lButton", "No").put("rButton", "Yes").put("rAction", api.toString())
                        .put("rDelayClose", "1")).toString());
        ShadowLooper.idleMainLooper();
        CommonDialog2 dialog = (CommonDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = texts(dialog.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Confirm", "Take order 7?", "No", "Yes")));

        // the api answers an error: its message is shown and the dialog stays (301)
        dialog.getPositiveButton().performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rider/confirm", request.getRequestUrl().encodedPath());
        assertTrue(request.getBody().readUtf8().contains("orderId=7"));
        waitFor(dialog, true);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // answered with success: the dialog closes
        dialog.getPositiveButton().performClick();
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(dialog, false);
        assertFalse(dialog.isShowing());
    }

    /** Page types 1, 2, 7 and 11: native page from the current page, web page, not found, mini-program page. */
    @Test
    public void pagesOpenThroughTheirHandlers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Page.class).setup();
        // ActivityContextHandler starts the page from the current page, so no new task is asked for
        BanmaRouter.jump("{\"target\":\"banma://terminator/live_detection\",\"pageType\":1,\"data\":{\"scene\":\"3\"}}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.meituan.banma.bioassay.ui.LiveDetectActivity", page.getComponent().getClassName());
        assertEquals(0, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // the "h5" template (RouteTemplates) by a scheme URL: KnbWebViewHandler opens the web screen
        BanmaRouter.jumpByPath("target=h5&url=" + Uri.encode("https://m.example/help") + "&toolbar=0", callback);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonKnbWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/help", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("has_toolbar", true));
        // a page for a result needs a page to answer to; the router's own context is not one
        BanmaRouter.jumpByProtocol("{\"target\":\"banma://terminator/h5\",\"pageType\":2,\"data\":{\"url\":\"https://m.example/\",\"targetRequestCode\":\"5\"}}", callback);
        assertEquals(600, errors.get(0).intValue());
        BanmaRouter.jumpByProtocol("{\"target\":\"banma://terminator/any\",\"pageType\":7,\"data\":{}}", callback);
        assertEquals(404, errors.get(1).intValue());

        // the mini-program template: DynMMPHandler opens BMMMPBaseActivity with the route's data
        BanmaRouter.jumpByPath("target=im_quicklyMessage_manage", callback);
        Intent mmp = shadowOf(app).getNextStartedActivity();
        assertEquals(BMMMPBaseActivity.class.getName(), mmp.getComponent().getClassName());
        assertEquals("YOUR_MMP_APP_ID", mmp.getStringExtra("appId"));
        assertEquals("/packageMsgManage/pages/replySessionManage/index", mmp.getStringExtra("targetPath"));
        assertEquals(2, errors.size());
    }

    /** The mini-program engine isn't set up and can't be (no app context yet): its degrade web page opens. */
    @Test
    public void miniProgramRouteFallsBackToItsWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the router starts pages from the application it was set up with: this test's one
        new RouterInitTask().initialize(app);
        AppInfo agent = AppContext.agent;
        IEnvInfo env = MMPEnvHelper.getEnvInfo();
        AppContext.agent = null;
        MMPEnvHelper.init(null);
        try {
            BanmaRouter.jumpByPath("target=im_quicklyMessage_manage", callback);
        } finally {
            AppContext.agent = agent;
            MMPEnvHelper.init(env);
        }
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonKnbWebViewActivity.class.getName(), web.getComponent().getClassName());
        // an inner link: the page's own query comes first, then the app's signed params
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith("https://delivery.example/app/mmpDegrade/index?bundleId=YOUR_MMP_APP_ID"
                + "&targetPath=%2FpackageMsgManage%2Fpages%2FreplySessionManage%2Findex&"));
    }

    /** Page types 5 and 6: the reminder overlay follows its action once dismissed; the notification opens it. */
    @Test
    public void reminderAndNotificationCarryTheirAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String toast = "{\"target\":\"banma://terminator/toast\",\"pageType\":4,\"data\":{\"content\":\"on my way\"}}";
        DynRemindService.dismissListener = null;
        BanmaRouter.jumpByProtocol(new JSONObject().put("target", "banma://terminator/float").put("pageType", 5)
                .put("data", new JSONObject().put("content", "New order").put("action", toast)).toString(), callback);
        // the reminder's work went to DynRemindService (its overlay: DynRemindServiceTest); a tap on it calls
        // the listener the handler left, which follows the action
        DynRemindService.getDismissListener().onDismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("on my way", ShadowToast.getTextOfLatestToast());

        BanmaRouter.jump(new JSONObject().put("target", "banma://terminator/notification").put("pageType", 6)
                .put("data", new JSONObject().put("title", "").put("content", "Order 9 arrived").put("action", toast)).toString());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order 9 arrived", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TransferActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(toast, tap.getStringExtra("transfer_protocol"));
    }

    private static void waitFor(Dialog dialog, boolean toast) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (toast ? ShadowToast.getTextOfLatestToast() != null : !dialog.isShowing()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}

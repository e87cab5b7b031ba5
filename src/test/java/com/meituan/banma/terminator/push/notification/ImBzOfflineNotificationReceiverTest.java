/*
 * Posts an IM offline notification through PushNotifier, fires its content intent as a tap, and
 * checks that IM initializes and connects, that the order chat chain shows a failure toast and
 * asks the server for permission info, and that later MSI logout and login events switch IM's
 * connection. IM talks to a MockWebServer given to ImTestEnv.start, which is stopped after the
 * test.
 */
package com.meituan.banma.terminator.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.im_bz.ImBzManager;
import com.meituan.banma.im_bz.ImTestEnv;
import com.meituan.banma.im_bz.push.ImBzPushData;
import com.meituan.banma.terminator.AppStore;
import com.meituan.msi.MsiEventCenter;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 1 (push side): a tap on the IM offline notification starts IM (ImInitializer) and the order chat chain
 * (source 4); IM then follows the pages' logout and login events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImBzOfflineNotificationReceiverTest {
    /**
     * A new server for each test instance.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ImTestEnv.stop(null, server);
    }

    @Test
    public void tapOnImPushStartsImAndOrderChatThenLogoutLoginFollow() throws Exception {
        // Four success bodies, with code 0 and empty data, for the requests IM and the chat chain
        // make after the tap.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        }
        Application app = RuntimeEnvironment.getApplication();
        ImTestEnv.start(server.url("/").toString());
        AppStore.setImSwitch(1);
        // IM starts logged off, so the CONNECTED state checked later comes from the tap.
        IMClient.getInstance().logoff();
        // Page tracking is registered before a plain Activity is launched, so that activity
        // becomes the current page the tap can act on.
        CsiActivityManager.getInstance().registerCallbacks(app);
        Robolectric.buildActivity(Activity.class).setup();
        ImBzPushData push = new ImBzPushData();
        push.logisticsOrderId = "L9";
        push.platformId = 1;

        // Message id m1, then the notification's title and text.
        PushNotifier.getInstance().sendImNotification(app, push, "m1", "骑手消息", "到了吗");
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is the one just posted; sending its contentIntent stands in for
        // the user's tap.
        shown.get(shown.size() - 1).contentIntent.send();
        // Runs the work the tap posted to the main thread before anything is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ImBzManager.getInstance().initialized);
        assertEquals(ConnectStatus.CONNECTED, IMClient.getInstance().getConnectStatus());
        // No permission list cached yet: the chain's first step says so and asks the server again.
        assertEquals("打开聊天失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Takes recorded requests one at a time, each waiting up to 5 seconds, and stops at the
        // first path containing getPermissionInfo or when none arrives in time.
        boolean asked = false;
        for (RecordedRequest r; !asked && (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            asked = r.getPath().contains("getPermissionInfo");
        }
        assertTrue(asked);

        // ImInitializer, started by the tap, follows the pages' logout and login events.
        JsonObject logout = new JsonObject();
        logout.addProperty("logoutSucc", 1);
        // A logout event with logoutSucc 1, posted under "banma" from "mmp"; IM is logged off by
        // the time postEvent returns.
        MsiEventCenter.postEvent("huojuLogoutResultEvent", "banma", logout, "mmp");
        assertEquals(ConnectStatus.LOGOFF, IMClient.getInstance().getConnectStatus());
        JsonObject login = new JsonObject();
        login.addProperty("loginSucc", 1);
        // The matching login event with loginSucc 1 brings the connection back.
        MsiEventCenter.postEvent("huojuLoginResultEvent", "banma", login, "mmp");
        assertEquals(ConnectStatus.CONNECTED, IMClient.getInstance().getConnectStatus());
    }
}

/*
 * Runs the IM part against a MockWebServer, which ImTestEnv.start points it at, and whose
 * dispatcher answers every request with code 0 and empty data. Each test starts from init and then
 * connect, and ends with ImTestEnv.stop. Two tests follow the connection: logging out and in
 * again, and counting unread messages as they are delivered. The other two build the start-up
 * config, waybill, support and permission objects by hand, open an order session through
 * ImSdkDelegate, and inspect the SessionActivity it starts.
 */
package com.meituan.banma.im_bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.ui.ImBzOrderSessionFragment;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.chat.order.ui.msg.ImBzBottomMsgSideView;
import com.meituan.banma.im_bz.imdelegate.ImSdkDelegate;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.SendPlugin;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionPluginHelper;
import com.sankuai.xm.ui.UiServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * IM set-up (ImBzManager.init/connect as ImInitializer calls them on login) and the order chat opened at the
 * end of the order-chat chain (ImSdkDelegate.startOrderSession) in the IM SDK's session screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImBzManagerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        // A dispatcher is used in place of queued responses, so any number of requests, in any
        // order, get the same answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":0,\"data\":{}}");
            }
        });
        // The environment is started first, so the init and connect below already talk to this
        // server.
        ImTestEnv.start(server.url("/").toString());
        ImBzManager.getInstance().init(ImTestEnv.config());
        ImBzManager.getInstance().connect();
    }

    @After
    public void tearDown() throws Exception {
        ImTestEnv.stop(null, server);
    }

    @Test
    public void loginConnectsImAndRegistersListeners() {
        assertEquals(ConnectStatus.CONNECTED, IMClient.getInstance().getConnectStatus());
        // DxConnectListener (registered by ImClientDelegate) passed the rider name on once connected.
        assertEquals(ImBzPresenter.getInstance().getDeviceId(),
                UiServiceManager.getInstance().getNickName());
    }

    @Test
    public void afterLogoutAndLoginAgainRequestsAndMessagesGoOn() throws InterruptedException {
        // Logout, then login again, as ImInitializer's "huojuLogoutResultEvent"/"huojuLoginResultEvent" listeners do.
        ImBzManager.getInstance().disconnect();
        // Drains every request sent for the logout, idling the main looper between them; the loop
        // ends once 300 ms pass with no new request.
        while (server.takeRequest(300, TimeUnit.MILLISECONDS) != null) {
            ShadowLooper.idleMainLooper();
        }
        ImBzManager.getInstance().connect();
        // Asked for the permission list again (next to the start-up config, in either order).
        RecordedRequest asked;
        // Skips other requests until the permission-list request arrives; takeRequest returns null
        // after 5 seconds, which then fails assertNotNull.
        do {
            asked = server.takeRequest(5, TimeUnit.SECONDS);
        } while (asked != null && !asked.getPath().startsWith("/im/getPermissionInfo"));
        assertNotNull(asked);

        List<IMMessage> batch = new ArrayList<>();
        // The first message has an empty extension and the second has package_id L5, the waybill
        // counted below.
        for (String extension : new String[]{"{}", "{\"package_id\":\"L5\"}"}) {
            IMMessage message = new TextMessage();
            // Status and category are the same on both messages, so only the extension differs.
            message.setMsgStatus(7);
            message.setCategory(1);
            message.setExtension(new Gson().fromJson(extension, Map.class));
            batch.add(message);
        }
        IMClient.getInstance().deliverMessages(batch);
        // The waybill id takes L5 as its first value, the same as the second message's package_id.
        ImBzWaybillId waybill = new ImBzWaybillId("L5", "", 0);
        // Polls up to 100 times at 20 ms each, about two seconds, and stops as soon as the count
        // is nonzero.
        for (int i = 0; i < 100 && ImBzPresenter.getInstance().getOrderChatUnreadCount(waybill) == 0; i++) {
            Thread.sleep(20);
        }
        // The first message names no waybill and is passed over; the second one is still counted.
        assertEquals(1, ImBzPresenter.getInstance().getOrderChatUnreadCount(waybill));
    }

    @Test
    public void orderSessionOpensInSessionScreenAndSends() {
        ImStartupConfig startup = new ImStartupConfig();
        startup.layout = new ImStartupConfig.Layout();
        ImStartupConfig.Detail detail = new ImStartupConfig.Detail();
        detail.channel = 1025;
        startup.layout.detail = Collections.singletonList(detail);
        startup.emojiPackage = new ArrayList<>();
        ImWaybillInfo.WaybillData waybill = new ImWaybillInfo.WaybillData();
        waybill.compatibleData = new ImWaybillInfo.CompatibleData();
        waybill.compatibleData.logisticsOrderId = "L1";
        waybill.compatibleData.platformOrderId = "P1";
        ImSupportInfo support = new ImSupportInfo();
        support.chatId = 88;
        support.channel = 1025;
        ImPermissionList.Permission permission = new ImPermissionList.Permission();
        permission.participant = new ImPermissionList.AreaPermission();
        ImPermissionList.Function sideView = new ImPermissionList.Function();
        sideView.code = 405;
        // The inputs are the minimum needed: channel 1025 shared by the layout detail and the
        // support info, chat id 88, and one participant function, code 405, in the common chat
        // area.
        permission.participant.chatCommonArea = Collections.singletonList(sideView);

        ImSdkDelegate.getInstance().startOrderSession(RuntimeEnvironment.getApplication(), false, null, permission,
                startup, waybill, support);

        // The delegate starts the session from the application, so the intent is read from the
        // application's shadow.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is given to a real SessionActivity, so the session fragment is chosen
        // from its extras.
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, started).setup().get();
        assertTrue(activity.getSessionFragment() instanceof ImBzOrderSessionFragment);
        // The chat id from the support info becomes the UI manager's current chat.
        assertEquals(88, IMUIManager.getInstance().getChatId());

        InputEditorPlugin editor = SessionPluginHelper.findPlugin(activity.getSessionFragment().getView(), InputEditorPlugin.class);
        assertNotNull(editor);
        editor.getEditText().setText("到了");
        // Types a text and presses send through the session's plugins.
        SessionPluginHelper.findPlugin(activity.getSessionFragment().getView(), SendPlugin.class).performClick();
        List<IMMessage> kept = IMClient.getInstance().getMessages();
        // The last kept message is the one just sent, and it carries chat id 88.
        IMMessage last = kept.get(kept.size() - 1);
        assertEquals("到了", ((TextMessage) last).getText());
        assertEquals(88, last.getChatId());
        // Function 405: the sent message shows its receipt under it (group chat, nobody has read it).
        ImBzBottomMsgSideView side = findSideView(activity.getSessionFragment().getView());
        assertEquals("全部未读", side.statusText.getText().toString());
        assertEquals(android.view.View.VISIBLE, side.getVisibility());
    }

    @Test
    public void orderSessionWithAnnouncementOpensWhenPermissionNamesNoParticipant() {
        ImStartupConfig startup = new ImStartupConfig();
        startup.layout = new ImStartupConfig.Layout();
        ImStartupConfig.Detail detail = new ImStartupConfig.Detail();
        detail.channel = 1025;
        detail.announcement = new ImStartupConfig.Announcement();
        // The announcement has type 2 and a text, but whether it shows depends on the permission.
        detail.announcement.type = 2;
        detail.announcement.context = "请文明沟通";
        startup.layout.detail = Collections.singletonList(detail);
        startup.emojiPackage = new ArrayList<>();
        ImWaybillInfo.WaybillData waybill = new ImWaybillInfo.WaybillData();
        waybill.compatibleData = new ImWaybillInfo.CompatibleData();
        waybill.compatibleData.logisticsOrderId = "L2";
        ImSupportInfo support = new ImSupportInfo();
        support.chatId = 89;
        support.channel = 1025;

        // An empty Permission names no participant, so there is no participant function list to
        // read.
        ImSdkDelegate.getInstance().startOrderSession(RuntimeEnvironment.getApplication(), false, null,
                new ImPermissionList.Permission(), startup, waybill, support);

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, started).setup().get();
        // No participant, so no function 406: the announcement bar stays hidden.
        android.view.View announcementBar = activity.getSessionFragment().getView().findViewById(ImBzResources.Id.layout_convention);
        assertEquals(android.view.View.GONE, announcementBar.getVisibility());
    }

    /**
     * Depth-first search that checks the view itself and then each child in order, returning the
     * first ImBzBottomMsgSideView it finds, or null if there is none.
     */
    private static ImBzBottomMsgSideView findSideView(android.view.View view) {
        if (view instanceof ImBzBottomMsgSideView) {
            return (ImBzBottomMsgSideView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ImBzBottomMsgSideView found = findSideView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

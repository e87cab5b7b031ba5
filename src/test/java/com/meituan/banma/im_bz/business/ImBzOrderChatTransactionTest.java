package com.meituan.banma.im_bz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.im_bz.ImBzManager;
import com.meituan.banma.im_bz.ImTestEnv;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;
import com.meituan.banma.im_bz.chat.order.ui.ImBzOrderSessionFragment;
import com.meituan.banma.im_bz.service.msi.openimsession.OpenIMSessionRequest;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.session.SessionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The order-chat chain (permission -> start-up config -> waybill -> support info -> start chat) as an MRN page starts
 * it through its MSI bridge ("openImSession" API), with the IM requests answered by a local server; then its error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImBzOrderChatTransactionTest {
    private static final String PERMISSION = "{\"code\":0,\"data\":{\"permissionList\":[{\"channel\":1025,\"participant\":{}}]}}";
    private static final String STARTUP = "{\"code\":0,\"data\":{\"riderInfo\":{\"id\":42},\"emojiPackage\":[],"
            + "\"layout\":{\"detail\":[{\"channel\":1025}]}}}";
    private static final String WAYBILL = "{\"code\":0,\"data\":{\"waybillDataList\":[{\"compatibleData\":"
            + "{\"logisticsOrderId\":\"L1\",\"platformOrderId\":\"P1\",\"platformId\":1,\"executeJobRiderId\":42}}]}}";
    private static final String SUPPORT = "{\"code\":0,\"data\":{\"chatId\":88,\"channel\":1025,\"isSupportIm\":1,\"cacheTime\":300}}";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new HashMap<>();
    private Activity page;
    private MrnMsiPage mrnPage;

    @Before
    public void setUp() {
        answers.put("/im/getPermissionInfo", PERMISSION);
        answers.put("/im/getStartupConfig", STARTUP);
        answers.put("/im/getWaybillInfoForIm", WAYBILL);
        answers.put("/im/getSupportImInfo", SUPPORT);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getPath().split("\\?")[0]);
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
    }

    /** IM signed in as ImInitializer does it; the presenter's first permission and start-up requests answered. */
    private List<String> imSignedIn() throws InterruptedException {
        // the chat is opened from an MRN page
        mrnPage = ImTestEnv.signedInPage(server);
        page = mrnPage.activity;
        List<String> paths = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (ImBzPresenter.getInstance().fetchIMStartupConfig() == null
                || (answers.containsKey("/im/getPermissionInfo") && ImBzPresenter.getInstance().fetchIMPermissionInfo() == null))) {
            paths.addAll(takeRequests(null));
        }
        paths.addAll(takeRequests(null));
        return paths;
    }

    @After
    public void tearDown() throws Exception {
        ImTestEnv.stop(mrnPage, server);
    }

    /**
     * The requests the server got (path and form), in order, up to lastPath (none: only until the server is quiet);
     * the main looper runs what comes back.
     */
    private List<String> takeRequests(String lastPath) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (lastPath != null && System.currentTimeMillis() < end && (paths.isEmpty() || !paths.get(paths.size() - 1).startsWith(lastPath))) {
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null) {
                paths.add(request.getPath().split("\\?")[0] + " " + request.getBody().readUtf8());
            }
            ShadowLooper.idleMainLooper();
        }
        // Then until the server has been quiet for a while (sign-in asks for permission and start-up twice).
        for (int quiet = 0; quiet < 12; quiet++) {
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null) {
                paths.add(request.getPath().split("\\?")[0] + " " + request.getBody().readUtf8());
                quiet = 0;
            }
            ShadowLooper.idleMainLooper();
        }
        return paths;
    }

    /** The waybill and support requests only (sign-in's permission/start-up requests may still come in). */
    private static List<String> chainRequests(List<String> sent) {
        List<String> chain = new ArrayList<>();
        for (String request : sent) {
            if (request.startsWith("/im/getWaybillInfoForIm") || request.startsWith("/im/getSupportImInfo")) {
                chain.add(request);
            }
        }
        return chain;
    }

    private Intent nextChat() {
        return Shadows.shadowOf(page.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openImSessionRunsChainToOrderSession() throws Exception {
        List<String> signIn = imSignedIn();
        // Signing in asks for the permission list and the start-up config (side by side, so in either order).
        assertTrue(signIn.toString(), signIn.toString().contains("/im/getPermissionInfo ") && signIn.toString().contains("/im/getStartupConfig "));
        JsonObject answer = mrnPage.call("openImSession", "banma", "{\"orderId\":\"L1\",\"imRecipientId\":1}");
        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());

        List<String> sent = chainRequests(takeRequests("/im/getSupportImInfo"));
        assertEquals(sent.toString(), 2, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("/im/getWaybillInfoForIm ") && sent.get(0).contains("L1"));
        assertTrue(sent.get(1), sent.get(1).startsWith("/im/getSupportImInfo ") && sent.get(1).contains("logisticsOrderId=L1"));

        Intent started = nextChat();
        assertEquals(SessionActivity.class.getName(), started.getComponent().getClassName());
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, started).setup().get();
        ImBzOrderSessionFragment fragment = (ImBzOrderSessionFragment) activity.getSessionFragment();
        assertEquals("L1", fragment.waybillData.compatibleData.logisticsOrderId);
        assertEquals("P1", fragment.waybillData.compatibleData.platformOrderId);
        assertEquals(88, IMUIManager.getInstance().getChatId());
    }

    /** Starts the chain for waybill L1 as every entry does; returns the requests it sent. */
    private List<String> openChat(OpenIMSessionRequest.ChatInfo chatInfo, String lastPath) throws InterruptedException {
        StartOrderChatParams params = new StartOrderChatParams(1);
        params.assembleStartOrderChatParam("L1", 1);
        params.chatInfo = chatInfo;
        ImBzManager.getInstance().startOrderChat(page, params);
        return takeRequests(lastPath);
    }

    @Test
    public void noPermissionToastsAsksAgainAndOpensNoChat() throws Exception {
        answers.remove("/im/getPermissionInfo");
        imSignedIn();
        List<String> sent = openChat(null, "/im/getPermissionInfo");
        assertEquals("打开聊天失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.toString(), sent.toString().contains("/im/getPermissionInfo") && chainRequests(sent).isEmpty());
        assertNull(nextChat());
    }

    @Test
    public void waybillRequestFailingFallsBackToCachedWaybill() throws Exception {
        imSignedIn();
        answers.remove("/im/getWaybillInfoForIm");
        openChat(null, "/im/getWaybillInfoForIm");
        assertEquals("打开聊天失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(nextChat());

        answers.put("/im/getWaybillInfoForIm", WAYBILL);
        openChat(null, "/im/getSupportImInfo");
        nextChat();
        // Now the waybill of L1 is cached: a failing request falls back to it and the chat opens.
        answers.remove("/im/getWaybillInfoForIm");
        openChat(null, "/im/getWaybillInfoForIm");
        assertEquals(SessionActivity.class.getName(), nextChat().getComponent().getClassName());
    }

    @Test
    public void otherExecutingRiderIsRefused() throws Exception {
        answers.put("/im/getWaybillInfoForIm", WAYBILL.replace("42", "43"));
        imSignedIn();
        List<String> sent = openChat(null, "/im/getWaybillInfoForIm");
        assertEquals("只有当前配送骑手可以发起聊天", ShadowToast.getTextOfLatestToast());
        assertEquals(sent.toString(), 1, chainRequests(sent).size());
        assertNull(nextChat());
    }

    @Test
    public void supportRequestFailingUsesPageChatInfo() throws Exception {
        answers.remove("/im/getSupportImInfo");
        imSignedIn();
        OpenIMSessionRequest.ChatInfo chatInfo = new OpenIMSessionRequest.ChatInfo();
        chatInfo.chatId = 99;
        chatInfo.channel = 1025;
        openChat(chatInfo, "/im/getSupportImInfo");
        assertEquals(SessionActivity.class.getName(), nextChat().getComponent().getClassName());
        assertEquals(99, IMUIManager.getInstance().getChatId());
    }

    @Test
    public void unsupportedOrderShowsServerMessage() throws Exception {
        answers.put("/im/getSupportImInfo", SUPPORT.replace("\"isSupportIm\":1", "\"isSupportIm\":0,\"exceptionMsg\":\"订单已取消\""));
        imSignedIn();
        openChat(null, "/im/getSupportImInfo");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertNull(nextChat());
    }

    @Test
    public void channelWithoutPermissionOpensNoChat() throws Exception {
        answers.put("/im/getSupportImInfo", SUPPORT.replace("1025", "2048"));
        imSignedIn();
        openChat(null, "/im/getSupportImInfo");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextChat());
    }
}

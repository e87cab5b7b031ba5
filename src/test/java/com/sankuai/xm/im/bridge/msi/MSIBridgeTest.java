/*
 * Calls the IM bridge's dxsdk APIs from a signed-in MRN page against a MockWebServer and records
 * the events the bridge dispatches. setUp queues four answers for the server, signs in through
 * ImTestEnv and adds a dispatcher that keeps every inner event. tearDown stops the page and the
 * server. receive delivers incoming messages straight to IMClient, so events and unread counts can
 * be checked without a server push. The first test covers login state, uid and message events with
 * unregistering, and the second sends, lists, counts, reads and deletes one group session.
 */
package com.sankuai.xm.im.bridge.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.im_bz.ImTestEnv;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM bridge's "dxsdk" APIs (table key "xm_msi_bridge") with IM signed in, called by an MRN page through its MSI
 * bridge (MrnMsiPage). The bridge hands its events to MSI's event path; the MRN page's MsiApiManager drops them, so
 * they are heard here by a dispatcher on that path, as a container that passes events on to its page would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MSIBridgeTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Event name and args joined by a space, in dispatch order; a new list for each test.
     */
    private final List<String> events = new ArrayList<>();
    private MrnMsiPage page;

    @Before
    public void setUp() {
        // Four identical answers are queued before sign-in, each with code 0 and an empty data
        // object.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        }
        page = ImTestEnv.signedInPage(server);
        // Only the dispatcher is wanted here, and the built portal is not kept.
        new ApiPortal.Builder().setEventDispatcher(new EventDispatcher() {
            public void dispatch(EventType eventType, String event, String args, BroadcastEvent broadcastEvent) { }
            public void dispatchInner(String event, String args) { events.add(event + " " + args); }
        }).build();
    }

    @After
    public void tearDown() throws Exception {
        ImTestEnv.stop(page, server);
    }

    private JsonObject call(String name, String args) throws Exception {
        // Every call goes to the dxsdk scope with args as a JSON string, and the reply holds
        // statusCode and responseBody.
        return page.call(name, "dxsdk", args);
    }

    /**
     * Hands a text message for chat 88 to IMClient as if it had arrived, which is what fires
     * registered message events.
     */
    private static void receive(String text) {
        TextMessage message = new TextMessage();
        message.setChatId(88);
        message.setText(text);
        IMClient.getInstance().deliverMessages(Collections.<IMMessage>singletonList(message));
    }

    @Test
    public void loginUidAndMessageEvents() throws Exception {
        assertTrue(call("isDXSDKLogin", "{}").getAsJsonObject("responseBody").get("isLogin").getAsBoolean());
        assertEquals("7", call("getMyDXUid", "{}").getAsJsonObject("responseBody").get("uid").getAsString());

        JsonObject registered = call("registerDXSDKEvent", "{\"action\":\"dxsdk.messages\",\"channelId\":-1}");
        // This id is what unregisterDXSDKEvent needs later to remove the registration.
        String id = registered.getAsJsonObject("responseBody").get("idIMEvent").getAsString();
        receive("到了");
        // Exactly one event for one received message.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("dxsdk.messages ") && events.get(0).contains("\"text\":\"到了\""));

        assertEquals(200, call("unregisterDXSDKEvent", "{\"idIMEvent\":\"" + id + "\"}").get("statusCode").getAsInt());
        receive("还在吗");
        // Still one, so after unregistering a second message dispatches nothing.
        assertEquals(1, events.size());

        IMClient.getInstance().logoff();
        // After logoff the uid call fails with status 10005 instead of answering.
        assertEquals(10005, call("getMyDXUid", "{}").get("statusCode").getAsInt());
    }

    @Test
    public void messagesSentToASessionAreListedCountedReadAndDeleted() throws Exception {
        // Session fields for uid 7, channel 1025 and a group chat with sid 88, reused for send,
        // list, read and delete.
        String session = "\"uid\":\"7\",\"channelId\":1025,\"sessionType\":\"groupchat\",\"sid\":\"88\"";
        // ext is a JSON object passed as an escaped string, and it comes back unchanged as the
        // first message's extension.
        JsonObject sent = call("sendMessage", "{" + session + ",\"text\":\"到了\",\"ext\":\"{\\\"package_id\\\":\\\"L5\\\"}\"}");
        assertEquals(200, sent.get("statusCode").getAsInt());
        String uuid = sent.getAsJsonObject("responseBody").getAsJsonObject("message").get("msgUuid").getAsString();
        call("sendMessage", "{" + session + ",\"text\":\"在门口\"}");
        // A message from the other side on chat 88 and channel 1025, marked unread and delivered
        // directly.
        TextMessage received = new TextMessage();
        received.setChatId(88);
        received.setCategory(2);
        received.setChannel((short) 1025);
        received.setMsgStatus(IMClient.STATUS_UNREAD);
        received.setText("好的");
        IMClient.getInstance().deliverMessages(Collections.<IMMessage>singletonList(received));

        JsonArray listed = call("getMessages", "{" + session + "}").getAsJsonObject("responseBody").getAsJsonArray("messages");
        // Three messages, with the two sent ones first in send order; the first carries the uuid
        // returned by sendMessage.
        assertEquals(3, listed.size());
        assertEquals(uuid, listed.get(0).getAsJsonObject().get("msgUuid").getAsString());
        assertEquals("{\"package_id\":\"L5\"}", listed.get(0).getAsJsonObject().get("extension").getAsString());
        assertEquals("在门口", listed.get(1).getAsJsonObject().get("text").getAsString());
        // Only the received message counts as unread, since the two sent add nothing; readSession
        // brings the count to 0.
        assertEquals(1, call("getSessionListUnreadCount", "{}").getAsJsonObject("responseBody").get("unreadCount").getAsInt());
        assertEquals(200, call("readSession", "{" + session + "}").get("statusCode").getAsInt());
        assertEquals(0, call("getSessionListUnreadCount", "{}").getAsJsonObject("responseBody").get("unreadCount").getAsInt());

        // Without sid the session is not identified and delete answers 400, while with it the
        // answer is 200.
        assertEquals(400, call("deleteSession", "{\"uid\":\"7\",\"channelId\":1025,\"sessionType\":\"groupchat\"}").get("statusCode").getAsInt());
        assertEquals(200, call("deleteSession", "{" + session + "}").get("statusCode").getAsInt());
        assertFalse(call("getSessionList", "{}").toString().contains("groupchat"));
        // The last dispatched event is a sessionsChange marking sid 88 as deleted.
        String last = events.get(events.size() - 1);
        assertTrue(events.toString(), last.startsWith("dxsdk.sessionsChange ")
                && last.contains("\"isDeleted\":true") && last.contains("\"sid\":\"88\""));
    }
}

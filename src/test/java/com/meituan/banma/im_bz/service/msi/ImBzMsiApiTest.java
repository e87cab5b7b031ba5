package com.meituan.banma.im_bz.service.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.im_bz.ImTestEnv;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.common.ImBzWaybillId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The three "imbz" MSI APIs, called by an MRN page through its MSI bridge (ServiceLoader table key -> @MsiApiMethod); openImSession
 * running the whole order-chat chain is in business.ImBzOrderChatTransactionTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImBzMsiApiTest {
    private final MockWebServer server = new MockWebServer();
    private MrnMsiPage page;

    @Before
    public void setUp() {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        }
        page = ImTestEnv.signedInPage(server);
    }

    @After
    public void tearDown() throws Exception {
        ImTestEnv.stop(page, server);
    }

    private JsonObject call(String name, String args) throws Exception {
        return page.call(name, "banma", args);
    }

    @Test
    public void unreadCountAndAtMeListAnswer() throws Exception {
        ImBzPresenter.getInstance().receiveOrderChatMsg(new ImBzWaybillId("L1", "", 0));
        ImBzPresenter.getInstance().receiveOrderChatMsg(new ImBzWaybillId("L1", "", 0));
        JsonObject unread = call("getOrderIMUnreadCount", "{\"logisticsOrderId\":\"L1\"}");
        assertEquals(unread.toString(), 2, unread.getAsJsonObject("responseBody").get("unreadCount").getAsInt());

        JsonObject atMe = call("getAllAtMeInfoList", "{}");
        assertEquals(200, atMe.get("statusCode").getAsInt());
        assertTrue(atMe.getAsJsonObject("responseBody").getAsJsonArray("atMeInfoList").size() == 0);
    }

    @Test
    public void badWaybillIdOrOrderIdIsRefused() throws Exception {
        assertEquals(400, call("getOrderIMUnreadCount", "{\"platformOrderId\":\"P1\"}").get("statusCode").getAsInt());
        assertEquals(400, call("openImSession", "{\"imRecipientId\":1}").get("statusCode").getAsInt());
    }

    @Test
    public void imSwitchedOffRefusesChatAndMentions() throws Exception {
        ImBzPresenter.getInstance().init(ImTestEnv.config(0));
        assertEquals(500, call("openImSession", "{\"orderId\":\"L1\",\"imRecipientId\":1}").get("statusCode").getAsInt());
        assertEquals(500, call("getAllAtMeInfoList", "{}").get("statusCode").getAsInt());
    }
}

package com.meituan.banma.im_bz.service.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.im_bz.ImBzManager;
import com.meituan.banma.im_bz.ImTestEnv;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiRequest;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ContextProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The three "imbz" MSI APIs, called through the MSI portal (ServiceLoader table key -> @MsiApiMethod); openImSession
 * running the whole order-chat chain is in business.ImBzOrderChatTransactionTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImBzMsiApiTest {
    private final MockWebServer server = new MockWebServer();
    private Activity page;

    @Before
    public void setUp() {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        }
        ImTestEnv.start(server.url("/").toString());
        ImBzManager.getInstance().init(ImTestEnv.config());
        ImBzPresenter.getInstance().init(ImTestEnv.config());
        ImBzManager.getInstance().connect();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        ImBzManager.getInstance().disconnect();
        System.clearProperty("imbz.api.host");
        server.shutdown();
    }

    private JsonObject call(String name, String args) {
        final String[] answer = new String[1];
        new ApiPortal.Builder().setContextProvider(new ContextProvider() {
            public Context getContext() { return page; }
            public Activity getActivity() { return page; }
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) { }
        }).build().asyncInvoke(new ApiRequest.Builder().requestData("{\"name\":\"" + name + "\",\"scope\":\"banma\",\"args\":"
                + args + "}").build(), new ApiCallback() {
            public void onSuccess(Object data) { answer[0] = String.valueOf(data); }
            public void onFail(Object error) { answer[0] = String.valueOf(error); }
        });
        return new JsonParser().parse(answer[0]).getAsJsonObject();
    }

    @Test
    public void unreadCountAndAtMeListAnswer() {
        ImBzPresenter.getInstance().receiveOrderChatMsg(new ImBzWaybillId("L1", "", 0));
        ImBzPresenter.getInstance().receiveOrderChatMsg(new ImBzWaybillId("L1", "", 0));
        JsonObject unread = call("getOrderIMUnreadCount", "{\"logisticsOrderId\":\"L1\"}");
        assertEquals(unread.toString(), 2, unread.getAsJsonObject("responseBody").get("unreadCount").getAsInt());

        JsonObject atMe = call("getAllAtMeInfoList", "{}");
        assertEquals(200, atMe.get("statusCode").getAsInt());
        assertTrue(atMe.getAsJsonObject("responseBody").getAsJsonArray("atMeInfoList").size() == 0);
    }

    @Test
    public void badWaybillIdOrOrderIdIsRefused() {
        assertEquals(400, call("getOrderIMUnreadCount", "{\"platformOrderId\":\"P1\"}").get("statusCode").getAsInt());
        assertEquals(400, call("openImSession", "{\"imRecipientId\":1}").get("statusCode").getAsInt());
    }

    @Test
    public void imSwitchedOffRefusesChatAndMentions() {
        ImBzPresenter.getInstance().init(ImTestEnv.config(0));
        assertEquals(500, call("openImSession", "{\"orderId\":\"L1\",\"imRecipientId\":1}").get("statusCode").getAsInt());
        assertEquals(500, call("getAllAtMeInfoList", "{}").get("statusCode").getAsInt());
    }
}

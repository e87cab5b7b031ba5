package com.meituan.banma.im_bz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Order-chat bookkeeping through the presenter: unread counts per waybill (matched by logistics id), and the
 * support-info cache dropping an entry for another chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImBzPresenterCacheTest {

    @After
    public void tearDown() {
        ImBzPresenter.getInstance().cacheManager.clearAll();
    }

    @Test
    public void unreadCountsFollowMessagesAndOpening() {
        ImBzPresenter presenter = ImBzPresenter.getInstance();
        ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId fromMessage =
                new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId("L100", "", 2);
        presenter.receiveOrderChatMsg(fromMessage);
        presenter.receiveOrderChatMsg(fromMessage);
        ImBzWaybillId waybill = new ImBzWaybillId("L100", "P9", 2);
        assertEquals(2, presenter.cacheManager.getWaybillFlag(waybill));

        presenter.clearOrderChatUnreadCount(waybill);
        assertEquals(0, presenter.cacheManager.getWaybillFlag(fromMessage));
    }

    @Test
    public void supportInfoOfAnotherChatIsDropped() {
        ImBzPresenter presenter = ImBzPresenter.getInstance();
        ImSupportInfo info = new ImSupportInfo();
        info.chatId = 77;
        info.channel = 1025;
        info.cacheTime = 3600;
        info.updateTime = System.currentTimeMillis() / 1000;
        presenter.cacheManager.getSupportInfoCache().saveInfo("L100", info);

        presenter.checkSupportInfoCache("L100", 77, (short) 0, (short) 1025);
        assertNotNull(presenter.fetchImSupportInfoFromCache("L100"));
        presenter.checkSupportInfoCache("L100", 78, (short) 0, (short) 1025);
        assertNull(presenter.fetchImSupportInfoFromCache("L100"));
    }

    @Test
    public void messageNamingOnlyThePlatformOrderCountsForTheWaybill() {
        ImBzPresenter presenter = ImBzPresenter.getInstance();
        // A message with chatfid P9 on platform 2 and no package id names the waybill by its platform order only.
        presenter.receiveOrderChatMsg(new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId("", "P9", 2));
        assertEquals(1, presenter.getOrderChatUnreadCount(new ImBzWaybillId("L100", "P9", 2)));
    }
}

package com.meituan.banma.im_bz.imdelegate;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM kit side of ImSdkDelegate: sets the IM UI up, signs the rider in and out of the IM client and opens
 * chat screens.
 */
public class ImKitDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Whether IM features are on for the open order chat (set by the chat screen).
     */
    public volatile boolean pendingFlag;

    public void init(Application application) {
        IMUIManager.getInstance().init(application, ImBzPresenter.getInstance().getBizType());
    }

    public void setPendingFlag(boolean flag) {
        pendingFlag = flag;
    }

    /**
     * Called once connected: logs how many messages the client holds.
     */
    public void fetchUnreadCount() {
        Logger2.debug("ImKitDelegate", "connected, messages: " + IMClient.getInstance().getMessages().size());
    }

    /**
     * Signs the rider in to the IM client (uid and name from the presenter).
     */
    public void initAsync() {
        IMClient.getInstance().connect(ImBzPresenter.getInstance().getUid(), ImBzPresenter.getInstance().getDeviceId());
    }

    public void release() {
        IMClient.getInstance().logoff();
    }

    public void ensureInitialized() {
        if (!IMUIManager.getInstance().isInitialized() && AppContext.getApplication() != null) {
            init(AppContext.getApplication());
        }
    }

    /**
     * @return 0 when the chat screen opens; -1 when the IM UI is not set up.
     */
    public int startChat(Context context, SessionId sessionId, SessionProvider provider, SessionParams params) {
        return IMUIManager.getInstance().startSession(context, sessionId, provider, params);
    }

    /**
     * With no IM server there are no mentions to fetch: the callback gets an empty list.
     */
    public void getAtMeInfoList(Callback<List<AtMeInfo>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<AtMeInfo>());
        }
    }
}

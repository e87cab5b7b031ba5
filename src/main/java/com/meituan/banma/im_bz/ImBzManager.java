/*
 * Single entry point for the IM-BZ module. init stores the config in ImBzPresenter, starts the IM
 * SDK through ImSdkDelegate and sets up image loading; after that, connect and disconnect drive
 * the SDK connection and the presenter's lifetime. Order chats are opened by building
 * StartOrderChatParams and handing them to a fresh ImBzOrderChatTransaction. Every method first
 * asks PatchProxy.isSupport about its arguments; when that returns true, the result of
 * PatchProxy.accessDispatch is used and the method's own body does not run.
 */
package com.meituan.banma.im_bz;

import android.content.Context;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.business.ImBzOrderChatTransaction;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;
import com.meituan.banma.im_bz.constants.StartChatSourceCode;
import com.meituan.banma.im_bz.imdelegate.ImSdkDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtimageloader.loader.ImageLoader;

public class ImBzManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder-class singleton: the JVM creates INSTANCE when SingletonHolder is first initialized,
     * which happens on the first getInstance call. Class initialization runs only once, so a
     * single ImBzManager is built without explicit locking.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ImBzManager INSTANCE = new ImBzManager();

        public static ImBzManager getInstance() {
            return INSTANCE;
        }
    }

    public static ImBzManager getInstance() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, ImBzManager.changeQuickRedirect, 15683043)) {
            return (ImBzManager) PatchProxy.accessDispatch(args, null, ImBzManager.changeQuickRedirect, 15683043);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Set only after all three init steps return, so an exception in any of them leaves it false
     * and a later init call runs the whole sequence again. It is volatile so that a call on
     * another thread sees the update.
     */
    public volatile boolean initialized;

    private ImBzManager() {
    }

    public void init(ImBzConfig config) {
        Object[] args = {config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7492554)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7492554);
            return;
        }
        // A null config, or any enable flag other than 1 (for example 0), leaves the module
        // untouched and initialized stays false.
        if (config == null || config.getEnableFlag() != 1) {
            return;
        }

        if (initialized) return;
        Logger2.info("ImBzManager", "init.");

        // 保留配置
        ImBzPresenter.getInstance().init(config);
        /**
         * 初始化IM SDK
         */
        ImSdkDelegate.getInstance().initImSdk();

        /**
         * 初始化图片加载
         */
        ImageLoader.init(AppContext.getContext());


        initialized = true;
    }

    /**
     * 连接IM
     */
    public void connect() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8948454)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8948454);
            return;
        }
        Logger2.info("ImBzManager", "connect.");

        ImSdkDelegate.getInstance().reconnect();
    }

    /**
     * 断开IM，释放Presenter和IM SDK
     */
    public void disconnect() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1450386)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1450386);
            return;
        }
        // The presenter is destroyed before the SDK is released. initialized keeps its value, so
        // an init called afterwards returns at its initialized check.
        ImBzPresenter.getInstance().destroy();
        ImSdkDelegate.getInstance().release();
    }


    /**
     * 按来源打开订单聊天
     */
    public void startOrderChatBySource(Context context, @StartChatSourceCode int sourceCode, String orderId, int imRecipientId) {
        Object[] args = {context, new Integer(sourceCode), orderId, new Integer(imRecipientId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7396415)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7396415);
            return;
        }
        StartOrderChatParams startParams = new StartOrderChatParams(sourceCode);
        startParams.assembleStartOrderChatParam(orderId, imRecipientId);
        startOrderChat(context, startParams);
    }

    public void startOrderChat(Context context, StartOrderChatParams startParams) {
        Object[] args = {context, startParams};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2212853)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2212853);
            return;
        }
        if (context == null || startParams == null) {
            return;
        }
        ImBzOrderChatTransaction imBzOrderChatTransaction = new ImBzOrderChatTransaction();
        imBzOrderChatTransaction.startOrderChat(context, startParams);

    }
}

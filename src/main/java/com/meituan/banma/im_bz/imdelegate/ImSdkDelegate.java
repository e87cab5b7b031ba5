/*
 * Singleton facade over the IM SDK. initImSdk initializes the kit delegate (envType) and the
 * client delegate (lifecycleHelper), registers a process lifecycle listener and sets up
 * notification remind types; release undoes the first three steps. The background listener asks
 * ImBzPresenter to refresh API data when IM is enabled. startOrderSession builds session id and
 * parameters from the support info, waybill data and startup config, then opens the chat through
 * envType. It reconnects instead when the UI service reports no connection, and reinitializes the
 * SDK when startChat returns -1.
 */
package com.meituan.banma.im_bz.imdelegate;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.PageTracker;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.csi.base.CsiProcessLifecycleModel;
import com.meituan.banma.im_bz.R;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatAutoParams;
import com.meituan.banma.im_bz.chat.order.ui.ImBzOrderSessionFragment;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.ServiceException;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;

import java.util.Arrays;
import java.util.List;

public class ImSdkDelegate {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Handles init, the pending enable flag, unread counts, async re-init, chat start, at-me queries
   * and release.
   */
  public ImKitDelegate envType = new ImKitDelegate();
  /**
   * Registered in initImSdk and reconnect, unregistered in release.
   */
  public ImClientDelegate lifecycleHelper = new ImClientDelegate();
  /**
   * Only onBackground acts: it needs IM enabled and a true f() result before refreshing presenter
   * data.
   */
  public CsiProcessLifecycleModel.LifecycleListener lifecycleListener = new CsiProcessLifecycleModel.LifecycleListener() {

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
      boolean imSwitch = ImBzPresenter.getInstance().isEnabled();
      Logger2.debug("ImSDKDelegate", "onBackground, imSwitch: " + imSwitch);
      if (!imSwitch) {
        return;
      }
      boolean checkConnected = com.sankuai.xm.ui.UiServiceManager.getInstance().f();
      if (!checkConnected) {
        Logger2.debug("ImSDKDelegate", "onBackground, checkConnected: " + checkConnected);
        return;
      }
      ImBzPresenter.getInstance().checkAndRefreshApiData();
    }
  };

  private ImSdkDelegate() {
  }

  /**
   * The instance is created when SingletonHolder is first loaded, which happens on the first
   * getInstance call.
   */
  public static ImSdkDelegate getInstance() {
    return SingletonHolder.getInstance();
  }

  public void initImSdk() {
    Application application = AppContext.getApplication();
    // Without an Application nothing is initialized, including the lifecycle listener and remind
    // types.
    if (application == null) {
      return;
    }
    Logger2.debug("ImSDKDelegate", "initIMSDK.");
    envType.init(application);
    lifecycleHelper.init();
    CsiProcessLifecycleModel.getInstance().addListener(lifecycleListener);
    registerRemindTypes();
  }

  public void setImEnabled(boolean imEnabled) {
    // Only records the flag on envType; nothing is connected or released here.
    envType.setPendingFlag(imEnabled);
  }

  /**
   * Remind types are registered only when the notification service is found; a ServiceException is
   * logged and not rethrown, so initImSdk still finishes.
   */
  private void registerRemindTypes() {
    try {
      com.sankuai.xm.ui.service.b iNotificationService =
          com.sankuai.xm.ui.UiServiceManager.getInstance().getService(com.sankuai.xm.ui.service.b.class);
      if (iNotificationService != null) {
        // remind types 101-105, interval of one day in milliseconds
        iNotificationService.a(com.sankuai.xm.ui.service.b.c
            .a(Arrays.asList(new String[]{"101", "102", "103", "104", "105"}),
                86400000L));
      }
    } catch (ServiceException serviceException) {
      Logger2.error("ImSDKDelegate", serviceException);
    }
  }

  public void connect() {
    // Called from DxConnectListener.onConnected; it only fetches the unread count.
    envType.fetchUnreadCount();
  }

  /**
   * Used by DxConnectListener on auth failure and by startOrderSession when the UI service reports
   * no connection.
   */
  public void reconnect() {
    // A login after a logout (release) signs in again with the listeners back in place.
    lifecycleHelper.init();
    envType.initAsync();
  }

  /**
   * Reverses initImSdk except for the remind-type registration.
   */
  public void release() {
    envType.release();
    lifecycleHelper.unregister();
    CsiProcessLifecycleModel.getInstance().removeListener(lifecycleListener);
  }

  public void logout() {
    envType.ensureInitialized();
  }

  public void startOrderSession(Context context, boolean isAutoSend, StartOrderChatAutoParams autoParams, ImPermissionList.Permission permission, ImStartupConfig startUpConfig, ImWaybillInfo.WaybillData data, ImSupportInfo supportInfo) {
    // Falls back to the current activity; with neither, no session is opened.
    if (context == null) context = PageTracker.getCurrentActivity();
    if (context == null) return;
    if (!com.sankuai.xm.ui.UiServiceManager.getInstance().f()) {
      Logger2.debug("ImSDKDelegate", "startOrderSession, IM disconnect.");
      // Returns without opening the chat, so the caller has to start the session again after
      // reconnecting.
      reconnect();
      return;
    }
    // The third argument is 2 for channel 1025 and 1 otherwise, matching the receive listener,
    // which handles channel 1025 under category 2.
    SessionId sessionId = SessionId.a(
        supportInfo.chatId,
        0L,
        supportInfo.channel == 1025 ? 2 : 1,
        (short) supportInfo.appId,
        (short) supportInfo.channel);

    SessionParams sessionParams = new SessionParams();
    sessionParams.a(isAutoSend, 0.0F);
    sessionParams.a(2);
    sessionParams.a(data.compatibleData.platformOrderTime * 1000L);
    sessionParams.b(Long.MAX_VALUE);
    // putSerializable requires every stored object to be Serializable; the five objects go under
    // fixed keys in the bundle from j().
    Bundle extendData = sessionParams.j();
    extendData.putSerializable("key_auto_send_config", autoParams);
    extendData.putSerializable("key_permission_config", permission);
    extendData.putSerializable("key_startup_config", startUpConfig);
    extendData.putSerializable("key_waybill_data", data);
    extendData.putSerializable("key_support_info", supportInfo);

    // Only the first emoji package whose channel equals the support-info channel is applied; if
    // none matches, no emoji list is set.
    for (ImStartupConfig.EmojiPackage emojiPackage : startUpConfig.emojiPackage) {
      if (emojiPackage.channel == supportInfo.channel) {
        sessionParams.a(emojiPackage.channelEmojiPackage.toArray(new String[emojiPackage.channelEmojiPackage.size()]));
        break;
      }
    }

    // The anonymous provider makes the chat page use ImBzOrderSessionFragment.
    int code = envType.startChat(context, sessionId, new SessionProvider() {
      @Override
      public SessionFragment createSessionFragment() {
        return new ImBzOrderSessionFragment();
      }
    }, sessionParams);
    Logger2.debug("ImSDKDelegate", "startOrderSession result code: " + code);
    // Any non-zero code shows the im_not_support toast; -1 also shows the retry toast and reruns
    // initImSdk, so the user sees two toasts.
    if (code != 0) {
      ToastUtils.showToastRes(R.string.im_not_support);
    }
    if (code == -1) {
      ToastUtils.showToast("聊天页面打开失败,请重试");
      initImSdk();
    }
  }

  /**
   * Forwards the callback to envType unchanged.
   */
  public void queryAtMeInfo(Callback<List<AtMeInfo>> callback) {
    envType.getAtMeInfoList(callback);
  }

  /**
   * Holder class that keeps the single instance.
   */
  private static class SingletonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ImSdkDelegate instance = new ImSdkDelegate();

    public static ImSdkDelegate getInstance() {
      return instance;
    }
  }
}

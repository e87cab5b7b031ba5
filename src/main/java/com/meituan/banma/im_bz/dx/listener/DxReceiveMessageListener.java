/*
 * Receives IM message batches and turns qualifying order-chat messages into reminders and
 * presenter notifications. onReceived drops everything while ImBzPresenter reports IM disabled;
 * otherwise it hands the batch to a ReceiveMessageTask on the ThreadUtils executor, which calls
 * back into dispatchMessages. Each message needs status 7, a type other than 12 and a parsable
 * extension. Category 1 messages and category 2 messages on channel 1025 then build a waybill
 * request id. The foreground flag, set by the process lifecycle callbacks and read on the worker
 * thread, decides whether a reminder is started.
 */
package com.meituan.banma.im_bz.dx.listener;

import android.text.TextUtils;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.base.CsiProcessLifecycleModel;
import com.meituan.banma.im_bz.business.IMRemindService;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.common.IMMsgExtension;
import com.meituan.banma.im_bz.common.ImBzRemindParam;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.h;

import java.util.List;

public class DxReceiveMessageListener
    implements CsiProcessLifecycleModel.LifecycleListener, IMClient.ReceiveMessageListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Starts true, so reminders can fire before the first lifecycle callback arrives.
   */
  public boolean foreground = true;

  public DxReceiveMessageListener() {
  }

  @Override
  public void onReceived(List<IMMessage> list, boolean isOffline) {
    Logger2.debug("DXReceiveMessageListenerImpl", "onReceived, offline: " + isOffline);
    if (!ImBzPresenter.getInstance().isEnabled()) {
      Logger2.debug("DXReceiveMessageListenerImpl", "onReceived, im off, do nothing.");
      return;
    }
    // Processing runs off the callback thread; the task keeps the list and offline flag for
    // dispatchMessages.
    ReceiveMessageTask task = new ReceiveMessageTask(this, list, isOffline);
    ThreadUtils.execute(task);
  }

  /**
   * Package-private entry point used by ReceiveMessageTask.run.
   */
  void dispatchMessages(List<IMMessage> list, boolean isOffline) {
    processMessages(list, isOffline);
  }

  private void processMessages(List<IMMessage> list, boolean isOffline) {
    // A null or empty batch does nothing.
    if (list != null && !list.isEmpty()) {
      for (IMMessage message : list) {
        Logger2.debug("DXReceiveMessageListenerImpl", "onReceived, imMessage: " + message);
        //当前正在会话的chatId不重复处理
        if (message.getChatId() == com.sankuai.xm.imui.IMUIManager.getInstance().getChatId()) {
          continue;
        }
        // Messages failing this filter are only logged in the else branch below.
        if (message.getMsgStatus() == 7
            && message.getMsgType() != 12
            && !TextUtils.isEmpty(message.getExtension())) {
          IMMsgExtension msgExtension = IMMsgExtension.formatMsgExtension(message.getExtension());
          // An extension that cannot be parsed skips the message.
          if (msgExtension == null) {
            continue;
          }
          // Category 1 takes the group id from chatfid and the poi id from getPoiID; the category
          // 2 branch uses order_id and getPoi_id instead.
          if (message.getCategory() == 1) {
            // The message is skipped only when both ids are empty; one of them is enough to go on,
            // though check() can still reject the id.
            if (TextUtils.isEmpty(msgExtension.getChatfid())
                && TextUtils.isEmpty(msgExtension.package_id)) {
              continue;
            }
            final String sendId = msgExtension.package_id;
            final String group_id = msgExtension.getChatfid();
            final int externalPlatFormId = msgExtension.getPlatformId();
            final long poiId = msgExtension.getPoiID();
            final String poiIdEncrypted = msgExtension.getPoiIdEncrypted();
            final int bmCityId = msgExtension.getBmCityId();
            ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId waybillInfoRequestParamId = new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId(
                sendId, group_id, externalPlatFormId, poiId, poiIdEncrypted, bmCityId);
            if (waybillInfoRequestParamId.check()) {
              // Reminders need the app in the foreground and an online message, but the presenter
              // is notified either way once check() passes.
              if (foreground && !isOffline) {
                ImBzRemindParam param = buildRemindParam(waybillInfoRequestParamId, message, msgExtension);
                IMRemindService.startRemind(param);
              }
              ImBzPresenter.getInstance().receiveOrderChatMsg(waybillInfoRequestParamId);
            }
            if (!TextUtils.isEmpty(sendId)) {
              // This path passes the message's own app id; the channel 1025 path passes 0.
              ImBzPresenter.getInstance()
                  .checkSupportInfoCache(sendId, message.getChatId(), message.getFromAppId(),
                      message.getChannel());
            }
          }

          // Category 2 is handled only on channel 1025; a message has one category, so at most one
          // of the two branches runs.
          if (message.getCategory() == 2 && message.getChannel() != 0
              && message.getChannel() == 1025) {
            if (TextUtils.isEmpty(msgExtension.getOrder_id())
                && TextUtils.isEmpty(msgExtension.package_id)) {
              continue;
            }
            final String sendId = msgExtension.package_id;
            final String group_id = msgExtension.getOrder_id();
            final int externalPlatFormId = msgExtension.getPlatformId();
            final long poiId = msgExtension.getPoi_id();
            final String poiIdEncrypted = msgExtension.getPoiIdEncrypted();
            final int bmCityId = msgExtension.getBmCityId();
            ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId waybillInfoRequestParamId = new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId(
                sendId, group_id, externalPlatFormId, poiId, poiIdEncrypted, bmCityId);
            if (waybillInfoRequestParamId.check()) {
              if (foreground && !isOffline) {
                ImBzRemindParam param = buildRemindParam(waybillInfoRequestParamId, message, msgExtension);
                IMRemindService.startRemind(param);
              }
              ImBzPresenter.getInstance().receiveOrderChatMsg(waybillInfoRequestParamId);
            }
            if (!TextUtils.isEmpty(sendId)) {
              ImBzPresenter.getInstance()
                  .checkSupportInfoCache(sendId, message.getChatId(), (short) 0,
                      message.getChannel());
            }
          }
        } else {
          Logger2.debug("DXReceiveMessageListenerImpl", "onReceived, imMessage: " + message);
        }
      }
    }
  }

  /**
   * Sets isCBDFromM only for channel 1025 messages whose extension role equals IM_ROLE_M;
   * otherwise the field keeps its default.
   */
  private ImBzRemindParam buildRemindParam(ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId paramId,
                                           IMMessage message, IMMsgExtension msgExtension) {
    ImBzRemindParam param = new ImBzRemindParam();
    param.waybillInfoRequestParamId = paramId;
    if (message.getChannel() == 1025
        && msgExtension.getIm_role() == IMMsgExtension.IM_ROLE_M) {
      param.isCBDFromM = true;
    }
    param.msgContent = buildMsgContent(message, msgExtension);
    return param;
  }

  /**
   * Types not listed keep the generic text. Type 1 relies on the message being a TextMessage
   * instance and shows its raw text. Type 19 uses h() as the title when non-empty and wraps it as
   * ":[title]", so an empty h() gives ":[动画表情]".
   */
  private String buildMsgContent(IMMessage message, IMMsgExtension msgExtension) {
    String msgContent = "发来一条消息";
    switch (message.getMsgType()) {
      case 4:
        msgContent = "发来一张图片";
        break;
      case 1:
        msgContent = ((TextMessage) message).getText();
        break;
      case 2:
        msgContent = "发来一段语音";
        break;
      case 9:
        msgContent = "发来一个位置";
        break;
      case 19:
        String emojiTitle = "动画表情";
        h emojiMsg = (h) message;
        if (emojiMsg != null && !TextUtils.isEmpty(emojiMsg.h())) {
          emojiTitle = emojiMsg.h();
        }
        msgContent = ":[" + emojiTitle + "]";
      default:

    }
    return msgContent;
  }

  @Override
  public void onForeground() {
    // Called by CsiProcessLifecycleModel; allows reminders again.
    foreground = true;
  }

  @Override
  public void onBackground() {
    // Suppresses reminders while the process is in the background.
    foreground = false;
  }

}

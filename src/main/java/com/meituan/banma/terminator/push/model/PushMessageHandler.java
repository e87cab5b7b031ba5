/*
 * Takes parsed push messages, drops malformed or repeated ones, acknowledges the rest to the
 * server and routes them by type to PushNotifier. It also stores and reports the device push
 * token. handleMessage is the entry point: it checks type and id, consults the bounded id queue
 * shared across calls, and sends ackMsg through reportAck2. It then dispatches type 7 to the IM
 * path and type 900 to the waybill path; each path parses msg.data with fastjson and notifies only
 * for specific codes. savePushToken stores a token and calls reportPushToken2, which reconciles it
 * with the push SDK's token and sends it only for a logged-in user.
 */
package com.meituan.banma.terminator.push.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dianping.base.push.pushservice.PushServiceUtils;
import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.im_bz.push.ImBzPushData;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.account.UserLoginModel;
import com.meituan.banma.terminator.bean.WaybillMessage;
import com.meituan.banma.terminator.net.request.RequestApi;
import com.meituan.banma.terminator.push.bean.PushMessage;
import com.meituan.banma.terminator.push.notification.PushNotifier;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;

import rx.android.schedulers.AndroidSchedulers;

public class PushMessageHandler extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static PushMessageHandler instance = new PushMessageHandler();
    /**
     * Caps how many ids isDuplicate remembers. With 100 stored, the 101st new id evicts the oldest
     * one, so that evicted id is treated as new if it arrives again.
     */
    public static int MAX_RECEIVED_IDS = 100;

    public Queue<String> receivedIds;

    public PushMessageHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8196034)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8196034);
        } else {
            this.receivedIds = new LinkedList();
        }
    }

    public static PushMessageHandler getInstance() {
        return instance;
    }

    /**
     * An empty token is logged and ignored. Otherwise it is persisted, but reportPushToken2 may
     * overwrite it with the SDK's token, so the token sent is not necessarily the one saved here.
     */
    public void savePushToken(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, 15723089)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, 15723089);
        } else if (TextUtils.isEmpty(token)) {
            LogUtils2.log("push_tag", "error, attempt to save empty push token");
        } else {
            AppStore.setPushToken(token);
            reportPushToken2();
        }
    }

    // Remembers only the most recent message ids, dropping the oldest ones
    private boolean isDuplicate(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, 5776283)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, 5776283);
        }
        // The check runs before offer, so a repeated id keeps its original place and eviction
        // follows first arrival.
        if (this.receivedIds.contains(id)) {
            return true;
        }
        this.receivedIds.offer(id);
        // Only one id is added per call, so this loop normally removes at most one entry.
        while (this.receivedIds.size() > MAX_RECEIVED_IDS) {
            this.receivedIds.poll();
        }
        return false;
    }

    public void handleMessage(Context context, PushMessage msg) {
        if (PatchProxy.isSupport(new Object[]{context, msg}, this, changeQuickRedirect, 5258486)) {
            PatchProxy.accessDispatch(new Object[]{context, msg}, this, changeQuickRedirect, 5258486);
        } else if (msg != null) {
            // A message with type 0 or an empty id is logged only: it is not recorded,
            // acknowledged or dispatched.
            if (msg.type == 0 || TextUtils.isEmpty(msg.id)) {
                LogUtils2.log("push_tag", "unknown message. type:" + msg.type + " id:" + msg.id);
            } else if (isDuplicate(msg.id)) {
                LogUtils2.log("push_tag", "repeat message and ignore:" + msg.id);
            } else {
                // The ack goes out before dispatch and for any type. For example, a message of
                // type 5 with id "a" is recorded and acknowledged, then matches no case and gets
                // no further handling.
                reportAck2(msg.ackMsg);
                switch (msg.type) {
                    case 7:
                        handleImMessage(context, msg);
                        break;
                    case 900:
                        handleWaybillMessage(context, msg.id, msg.title, msg.message, msg.uri, msg.data);
                        break;
                }
            }
        }
    }

    /**
     * Parse errors in msg.data are logged and handled like a null result, so no notification is
     * sent.
     */
    private void handleImMessage(Context context, PushMessage msg) {
        if (PatchProxy.isSupport(new Object[]{context, msg}, this, changeQuickRedirect, 4453258)) {
            PatchProxy.accessDispatch(new Object[]{context, msg}, this, changeQuickRedirect, 4453258);
            return;
        }
        LogUtils2.log("push_tag", (Object) ("dealImMessage:" + msg.message + "\ndata:" + msg.data));
        if (!TextUtils.isEmpty(msg.data)) {
            ImBzPushData imBzPushData = null;
            try {
                imBzPushData = JSON.parseObject(msg.data, ImBzPushData.class);
            } catch (Exception e) {
                LogUtils2.log("push_tag", e);
            }
            if (imBzPushData == null) {
                LogUtils2.log("push_tag", (Object) "dealImMessage: ImBzPushData == null");
            } else if (imBzPushData.code == 7050) {
                PushNotifier.getInstance().sendImNotification(context, imBzPushData, msg.id, msg.title, msg.message);
            }
        }
    }

    /**
     * tickerText receives msg.message from handleMessage, and uri receives msg.uri.
     */
    private void handleWaybillMessage(Context context, String msgId, String title, String tickerText, String uri, String data) {
        if (PatchProxy.isSupport(new Object[]{context, msgId, title, tickerText, uri, data}, this, changeQuickRedirect, 3488413)) {
            PatchProxy.accessDispatch(new Object[]{context, msgId, title, tickerText, uri, data}, this, changeQuickRedirect, 3488413);
            return;
        }
        LogUtils2.log("push_tag", (Object) ("dealWaybillMessage:" + tickerText + "\ndata:" + data));
        if (TextUtils.isEmpty(data)) {
            return;
        }
        WaybillMessage waybillMessage = null;
        try {
            waybillMessage = JSON.parseObject(data, WaybillMessage.class);
        } catch (Exception e) {
            LogUtils2.log("push_tag", e);
        }
        if (waybillMessage != null) {
            // These four codes are the PushMessage.WaybillMessageCode values; any other code is
            // ignored.
            switch (waybillMessage.code) {
                case 1031:
                case 1032:
                case 1039:
                case 1040:
                    PushNotifier.getInstance().sendOrderNotification(context, waybillMessage, msgId, title, tickerText, uri);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Runs from savePushToken; it does nothing until the user is logged in.
     */
    public void reportPushToken2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15468507)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15468507);
        } else if (!UserLoginModel.getInstance().isLoggedIn()) {
            LogUtils2.log("push_tag", (Object) "用户未登录，暂不上报PushToken");
        } else {
            String prefPushToken = AppStore.getPushToken();
            String dpPushToken = PushServiceUtils.getPushToken(MainApplication.getInstance());
            LogUtils2.log("push_tag", (Object) ("\nPrefPushToken:" + prefPushToken + "\nDpPushToken:" + dpPushToken));
            // When the two differ, the SDK token wins. Stored "abc" and SDK "xyz" stores and
            // reports "xyz"; stored "abc" and SDK null stores null, and the check below then skips
            // the report.
            if (!TextUtils.equals(prefPushToken, dpPushToken)) {
                AppStore.setPushToken(dpPushToken);
                prefPushToken = dpPushToken;
            }
            // The literal string "null", in any letter case such as "NULL", counts as no token.
            if (!TextUtils.isEmpty(prefPushToken) && !"null".equalsIgnoreCase(prefPushToken)) {
                LogUtils2.log("push_tag", (Object) ("上报PushToken:" + prefPushToken));
                // The response is handled on the main thread, and both outcomes are only logged,
                // with no retry.
                DefaultNetConfig.getInstance().createService(RequestApi.class).reportPushToken(1, AppInfo2.osVersion, String.valueOf(18), "2.1.4.378", AppInfo2.deviceModel, AppInfo2.deviceProduct, AppInfo2.packageName, prefPushToken).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        LogUtils2.log("push_tag", (Object) ("上报PushToken成功. " + msg));
                    }

                    @Override
                    public void onFailure(BanmaNetError error) {
                        LogUtils2.log("push_tag", "上报PushToken失败:" + error.toString());
                    }
                });
            }
        }
    }

    /**
     * An empty ackMsg is skipped. Otherwise the ack is sent once and its result is only logged, so
     * a failed ack is not resent.
     */
    public void reportAck2(String ackMsg) {
        if (PatchProxy.isSupport(new Object[]{ackMsg}, this, changeQuickRedirect, 3182978)) {
            PatchProxy.accessDispatch(new Object[]{ackMsg}, this, changeQuickRedirect, 3182978);
        } else if (!TextUtils.isEmpty(ackMsg)) {
            LogUtils2.log("push_tag", (Object) ("上报AckMsg:" + ackMsg));
            DefaultNetConfig.getInstance().createService(RequestApi.class).reportAck(1, String.valueOf(18), "2.1.4.378", ackMsg).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    LogUtils2.log("push_tag", (Object) ("上报AckMsg成功. " + msg));
                }

                @Override
                public void onFailure(BanmaNetError error) {
                    LogUtils2.log("push_tag", "上报AckMsg失败:" + error.toString());
                }
            });
        }
    }
}

package com.meituan.banma.im_bz.business;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.chat.order.beans.OrderSessionParams;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;
import com.meituan.banma.im_bz.chat.order.task.FetchPermissionTask;
import com.meituan.banma.im_bz.chat.order.task.FetchStartupConfigTask;
import com.meituan.banma.im_bz.chat.order.task.FetchSupportInfoTask;
import com.meituan.banma.im_bz.chat.order.task.FetchWaybillTask;
import com.meituan.banma.im_bz.chat.order.task.StartChatTask;
import com.meituan.banma.im_bz.chat.order.task.base.OrderChatStarter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs the order chat start-up as a chain: permission, startup config, waybill, support info,
 * start chat. Each step runs only after the previous one succeeds. A failure logs and ends the
 * chain without telling the caller.
 */
public class ImBzOrderChatTransaction {

    public static ChangeQuickRedirect changeQuickRedirect;

    public OrderChatStarter permissionTask;

    public OrderChatStarter startupConfigTask;

    public OrderChatStarter waybillTask;

    public OrderChatStarter supportInfoTask;

    public OrderChatStarter startChatTask;

    public StartOrderChatParams chatParams;

    /**
     * A null context or null params makes this a silent no-op.
     */
    public void startOrderChat(Context context, StartOrderChatParams startOrderChatParams) {
        if (PatchProxy.isSupport(new Object[]{context, startOrderChatParams}, this, changeQuickRedirect, 13257638)) {
            PatchProxy.accessDispatch(new Object[]{context, startOrderChatParams}, this, changeQuickRedirect, 13257638);
            return;
        }
        if (context == null || startOrderChatParams == null) {
            return;
        }
        // Stored because the asynchronous steps read it later. A second call replaces the params
        // and all five tasks, so callbacks still in flight then continue with the new ones.
        this.chatParams = startOrderChatParams;
        // All five tasks share one session params object.
        OrderSessionParams orderSessionParams = new OrderSessionParams(context, startOrderChatParams.autoParams, startOrderChatParams.isImDialogMode);
        this.permissionTask = new FetchPermissionTask(orderSessionParams);
        this.startupConfigTask = new FetchStartupConfigTask(orderSessionParams);
        this.waybillTask = new FetchWaybillTask(orderSessionParams);
        this.supportInfoTask = new FetchSupportInfoTask(orderSessionParams);
        this.startChatTask = new StartChatTask(orderSessionParams);
        fetchPermission();
    }

    /**
     * Permission and startup config are checked synchronously through isReady.
     */
    private void fetchPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11006533)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11006533);
        } else if (this.permissionTask.isReady()) {
            fetchStartupConfig();
        } else {
            Logger2.info("ImBzOrderChatTransaction", "startOrderChat executeFetchPermission failed.");
        }
    }

    private void fetchStartupConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1946729)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1946729);
        } else if (this.startupConfigTask.isReady()) {
            fetchWaybill();
        } else {
            Logger2.info("ImBzOrderChatTransaction", "startOrderChat executeFetchStartupConfig failed.");
        }
    }

    private void fetchWaybill() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5067779)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5067779);
        } else {
            // Asynchronous: the chain resumes in onWaybillResult through the callback.
            this.waybillTask.startChat(this.chatParams, new WaybillCallback(this));
        }
    }

    private void onWaybillResult(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15212206)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15212206);
        } else if (isSuccess) {
            fetchSupportInfo();
        } else {
            Logger2.info("ImBzOrderChatTransaction", "startOrderChat executeFetchWaybill failed.");
        }
    }

    private void fetchSupportInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15365956)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15365956);
        } else {
            // Asynchronous: the chain resumes in onSupportInfoResult through the callback.
            this.supportInfoTask.startChat(this.chatParams, new SupportInfoCallback(this));
        }
    }

    private void onSupportInfoResult(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1151918)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1151918);
        } else if (isSuccess) {
            startChat();
        } else {
            Logger2.info("ImBzOrderChatTransaction", "startOrderChat executeFetchSupportInfo failed.");
        }
    }

    /**
     * The final step runs as the isReady call inside the log line; its result is only logged.
     */
    private void startChat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2285070)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2285070);
        } else {
            Logger2.info("ImBzOrderChatTransaction", "startOrderChat executeStartOrderChat result: " + this.startChatTask.isReady());
        }
    }

    /**
     * Static bridges let the callback classes reach the private result handlers.
     */
    public static void onWaybillFetched(ImBzOrderChatTransaction imBzOrderChatTransaction, boolean isSuccess) {
        imBzOrderChatTransaction.onWaybillResult(isSuccess);
    }

    public static void onSupportInfoFetched(ImBzOrderChatTransaction imBzOrderChatTransaction, boolean isSuccess) {
        imBzOrderChatTransaction.onSupportInfoResult(isSuccess);
    }
}

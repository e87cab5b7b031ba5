/*
 * Shows a floating banner for an incoming order-chat message and opens that order's chat when the
 * banner is tapped. startRemind validates the parameter and enqueues it as JobIntentService work.
 * onHandleWork runs on a worker thread, fills poiSeq and msgRoleName from cached waybill data or
 * from a waybill request, then postRemind hands a RemindRunnable to remindHandler. That handler
 * was created in onCreate on the main thread; there the banner is added to the WindowManager,
 * given a RemindClickListener and scheduled for removal after 3000 ms. As elsewhere, each method
 * first offers its call to PatchProxy and skips its own body when PatchProxy handles it.
 */
package com.meituan.banma.im_bz.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.im_bz.ImBzManager;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;
import com.meituan.banma.im_bz.common.ImBzRemindParam;
import com.meituan.banma.im_bz.request.base.ImApiRequest;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;
import com.meituan.banma.im_bz.utils.WindowUtils;
import com.meituan.banma.im_bz.view.ImBzRemindView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class IMRemindService extends JobIntentService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Action and extra key shared by startRemind, which writes them, and onHandleWork, which only
     * handles intents carrying this action.
     */
    private static final String ACTION_REMIND_CUSTOMER = "com.sankuai.meituan.im_bz.IMRemindService.remind";
    private static final String REMIND_PARAM = "key_order_chat_remind_param";

    public WindowManager windowManager;

    public ImBzRemindView remindView;
    public Handler remindHandler;
    /**
     * Static, so once the overlay settings screen has been launched it is not launched again for
     * the rest of the process, even by a new service instance.
     */
    public static boolean overlayPermissionRequested = false;

    /**
     * These static bridges let RemindRunnable, RemindClickListener and the request callback reach
     * this service's private methods.
     */
    public static void runRemindStatic(IMRemindService service, ImBzRemindParam remindParam, ImWaybillInfo.WaybillData waybillData) {
        service.runRemind(remindParam, waybillData);
    }

    public static void onRemindViewClickStatic(IMRemindService service, ImBzRemindParam remindParam, ImWaybillInfo.WaybillData waybillData, View v) {
        service.onRemindViewClick(remindParam, waybillData, v);
    }

    public static void startRemind(ImBzRemindParam remindParam) {

        Object[] args = {remindParam};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6226976)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6226976);
            return;
        }
        // Without an application context there is nothing to enqueue against, so the reminder is
        // dropped.
        if (AppContext.getContext() == null) return;

        // Rejects a null param, a missing waybill request id, or an id whose check() fails.
        // onHandleWork relies on this and reads remindParam.waybillInfoRequestParamId without null
        // checks.
        if (remindParam == null || remindParam.waybillInfoRequestParamId == null || !remindParam.waybillInfoRequestParamId.check()) {
            return;
        }

        Logger2.info("IMRemindService", "startRemind: " + remindParam);
        Intent intent = new Intent();
        intent.setAction(ACTION_REMIND_CUSTOMER);
        intent.putExtra(REMIND_PARAM, remindParam);

        // All reminders go through job id 1001, since JobIntentService expects the same id for
        // every enqueue of one service class. Queued work is handled one item at a time in
        // onHandleWork.
        JobIntentService.enqueueWork(AppContext.getContext(), IMRemindService.class, 1001, intent);
    }

    @Override
    public void onCreate() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1044642)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1044642);
            return;
        }
        super.onCreate();
        Logger2.info("IMRemindService", "onCreate");


        // The banner is inflated once per service instance with no parent, because it is attached
        // straight to the WindowManager rather than to a view hierarchy. The same view is reused
        // for every reminder.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        remindView = (ImBzRemindView) inflater.inflate(ImBzResources.BannerIds.imbz_receive_msg_remind, null);
        remindView.setWindowManager(windowManager);
        // RemindHandler takes the Looper of the calling thread. onCreate runs on the main thread,
        // so every RemindRunnable and MSG_REMOVE is processed there, keeping all banner view work
        // on one thread while onHandleWork runs on a worker thread.
        remindHandler = new RemindHandler(windowManager, remindView);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Object[] args = {intent, new Integer(flags), new Integer(startId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 792051)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 792051);
        }


        Logger2.info("IMRemindService", "onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(@NonNull Intent intent) {

        Object[] args = {intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15006687)) {
            return (IBinder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15006687);
        }
        Logger2.info("IMRemindService", "onBind");
        return super.onBind(intent);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Object[] args = {intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11301527)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11301527);
        }
        Logger2.info("IMRemindService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12766183)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12766183);
            return;
        }
        super.onDestroy();
        Logger2.info("IMRemindService", "onDestroy");
    }

    /**
     * JobIntentService:
     * 有静态方法enqueueWork()，用于将一个Intent到该Service执行任务
     * 入队操作，该方法接收一个Context、一个Class和一个Intent，Intent会被封装到Work里面
     * 然后入队到当前正在执行的队列中去进行排队执行
     */
    @Override
    public void onHandleWork(@NonNull Intent intent) {

        Object[] args = {intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13169001)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13169001);
            return;
        }

        // Intents with any other action are ignored.
        if (ACTION_REMIND_CUSTOMER.equals(intent.getAction())) {
            Logger2.info("IMRemindService", "onHandleWork: ACTION_REMIND_CUSTOMER, Thread: " + Thread.currentThread().getName());
            final ImBzRemindParam remindParam = (ImBzRemindParam) intent.getSerializableExtra(REMIND_PARAM);

            // On a cache hit, poiSeq and the role name come from the cached compatibleData and the
            // reminder is posted with null waybill data. A later tap therefore rebuilds the chat
            // params from the request id instead.
            ImWaybillInfo.WaybillData depend = ImBzPresenter.getInstance().fetchWaybillDataFromCache(remindParam.waybillInfoRequestParamId);
            if (depend != null && depend.compatibleData != null) {
                remindParam.poiSeq = depend.compatibleData.poiSeq;
                remindParam.msgRoleName = depend.compatibleData.recipientName;
                // The role name defaults to the recipient; when isCBDFromM is true it is replaced
                // by the sender name.
                if (remindParam.isCBDFromM) {
                    remindParam.msgRoleName = depend.compatibleData.senderName;
                }
                postRemind(remindParam, null);
            } else {
                //JobIntentService本身就是一个异步处理任务
                ImWaybillInfoRequestParam param = new ImWaybillInfoRequestParam();
                // On a cache miss, the request asks for this single id. The callback fills the
                // same fields from the first waybill of the response and then posts the reminder
                // together with that waybill data.
                param.ids = Arrays.asList(remindParam.waybillInfoRequestParamId);
                ImBzPresenter.getInstance().requestImWaybillInfoWithCallback(param, new ImApiRequest.Callback2<ImWaybillInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String errorMsg, ImWaybillInfo imWaybillInfo) {

                        // If any level is missing (the response, the first waybill or
                        // compatibleData), the callback ends and no banner is shown.
                        if (imWaybillInfo == null
                                || imWaybillInfo.getFirstWaybillData() == null
                                || imWaybillInfo.getFirstWaybillData().compatibleData == null) return;

                        remindParam.poiSeq = imWaybillInfo.getFirstWaybillData().compatibleData.poiSeq;
                        remindParam.msgRoleName = imWaybillInfo.getFirstWaybillData().compatibleData.recipientName;
                        if (remindParam.isCBDFromM) {
                            remindParam.msgRoleName = imWaybillInfo.getFirstWaybillData().compatibleData.senderName;
                        }
                        IMRemindService.showRemindStatic(IMRemindService.this, remindParam, imWaybillInfo.getFirstWaybillData());
                    }

                    // A failed request ends the reminder here; nothing is retried or shown.
                    @Override
                    public void onError(BanmaNetError banmaNetError) {

                    }
                });

            }
        }
    }


    /**
     * Used from the anonymous callback to reach the private postRemind.
     */
    public static void showRemindStatic(IMRemindService service, ImBzRemindParam remindParam, ImWaybillInfo.WaybillData waybillData) {
        service.postRemind(remindParam, waybillData);
    }

    private void postRemind(ImBzRemindParam remindParam, ImWaybillInfo.WaybillData waybillData) {
        Object[] args = {remindParam, waybillData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8901447)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8901447);
            return;
        }
        // Without a handler from onCreate, or without a param, nothing is posted.
        if (remindHandler == null || remindParam == null) {
            return;
        }
        // Posting moves the work from the JobIntentService worker thread to the handler's
        // main-thread queue.
        remindHandler.post(new RemindRunnable(this, remindParam, waybillData));
    }

    private void runRemind(ImBzRemindParam remindParam, ImWaybillInfo.WaybillData waybillData) {


        Object[] args = {remindParam, waybillData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10716085)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10716085);
            return;
        }
        Logger2.info("IMRemindService", "onHandleWork run");

        // The click listener carries the same param and waybill data, so a tap opens the chat for
        // the reminder that was shown.
        popRemindView(remindParam, new RemindClickListener(this, remindParam, waybillData));
    }

    /**
     * 点击消息内容，打开订单聊天
     */
    private void onRemindViewClick(ImBzRemindParam remindParam, ImWaybillInfo.WaybillData waybillData, View v) {

        Object[] args = {remindParam, waybillData, v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10207988)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10207988);
            return;
        }
        Logger2.info("IMRemindService", "RemindView onClick");
        // The chat is started before the banner is removed. A pending MSG_REMOVE then finds the
        // view detached and does nothing.
        clickToSession(remindParam.waybillInfoRequestParamId, waybillData);
        WindowUtils.removeViewSafely(windowManager, remindView);
    }


    /**
     * @param id: 运单请求参数ID，运单数据为空时使用
     */
    private void clickToSession(ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId id, ImWaybillInfo.WaybillData waybillData) {

        Object[] args = {id, waybillData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 743478)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 743478);
            return;
        }
        Logger2.info("IMRemindService", "clickToSession: ");

        Activity curActivity = CsiInfoHelper.getCurActivity();
        // A chat can only open from a live foreground activity. If there is none, or it is
        // finishing, the tap only closes the banner in onRemindViewClick.
        if (curActivity == null || curActivity.isFinishing()) {
            return;
        }

        // Full waybill data is preferred when the reminder came through the network path;
        // otherwise the request id from the cache path is used. With both null, the params carry
        // only source code 5.
        StartOrderChatParams startParams = new StartOrderChatParams(5);
        if (waybillData != null) {
            startParams.assembleRemindStartOrderChatParam(waybillData);
        } else if (id != null){
            startParams.assembleRemindStartOrderChatParam(id);
        }
        ImBzManager.getInstance().startOrderChat(curActivity, startParams);
    }


    /**
     * 弹出消息提醒UI
     */
    private void popRemindView(ImBzRemindParam param, View.OnClickListener replyClickListener) {

        Object[] args = {param, replyClickListener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7105)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7105);
            return;
        }
        Logger2.info("IMRemindService", "popRemindView");
        // checkOverlayPermission returns true only while the permission is missing and has not
        // been requested before. In that case this reminder is dropped, not queued.
        if (checkOverlayPermission()) {
            Logger2.info("IMRemindService", "popRemindView: requestDrawOverLays");
            return;
        }

        // WindowManager.addView throws if the view is already attached, so a banner still showing
        // from an earlier reminder is removed first and then re-added with the new param.
        if (ViewCompat.isAttachedToWindow(remindView)) {
            WindowUtils.removeViewSafely(windowManager, remindView);
        }

        remindView.setImBzRemindParam(param);
        WindowUtils.addViewSafely(windowManager, remindView, createLayoutParams());

        remindView.setReplyClickListener(replyClickListener);

        // 3s后自动消掉
        remindHandler.removeMessages(RemindHandler.MSG_REMOVE);
        // Clearing any pending removal restarts the 3000 ms timer for the newest reminder: with
        // reminders at 0 s and 2 s, the banner stays until 5 s, not 3 s.
        remindHandler.sendEmptyMessageDelayed(RemindHandler.MSG_REMOVE, 3000);
    }

    private boolean checkOverlayPermission() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3020133)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3020133);
        }

        // Before API 23 the overlay permission is granted at install, so this returns false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 没有设置权限：
            if (!Settings.canDrawOverlays(this)) {
                // After one request has been made, false is returned even while the permission is
                // still missing, so popRemindView goes on to addViewSafely.
                if (overlayPermissionRequested) return false;
                Activity activity = CsiInfoHelper.getCurActivity();
                // With no current activity the flag stays false, so the next reminder tries to
                // launch the request screen again. Either way true is returned and this reminder
                // is not shown.
                if (activity != null) {
                    overlayPermissionRequested = true;
                    activity.startActivity(new Intent(activity, IMRequestOverlayPermissionActivity.class));
                }
                return true;
            }
        }
        return false;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1241750)) {
            return (WindowManager.LayoutParams) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1241750);
        }
        // API 26 and above reject system window types such as TYPE_SYSTEM_ERROR for apps, so
        // TYPE_APPLICATION_OVERLAY is used there.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // The banner spans the full width at content height. FLAG_NOT_FOCUSABLE leaves key input
        // with the app underneath, and FLAG_LAYOUT_IN_SCREEN with FLAG_FULLSCREEN places the
        // banner from the top edge of the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = 0;
        params.x = 0;
        return params;
    }

    /**
     * Runs the posted RemindRunnable work and removes the banner when MSG_REMOVE fires. It holds
     * its own references to the window manager and view that onCreate passes in.
     */
    public static class RemindHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WindowManager windowManager;
        public View remindView;
        final static int MSG_REMOVE = 100;

        public RemindHandler(WindowManager windowManager, View remindView) {
            Object[] args = {windowManager, remindView};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5464714)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5464714);
                return;
            }
            this.windowManager = windowManager;
            this.remindView = remindView;
        }

        @Override
        public void handleMessage(Message msg) {

            Object[] args = {msg};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8758070)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8758070);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REMOVE:
                    // A banner already closed by a tap is left alone. After removal, every pending
                    // callback and message is cleared, including any RemindRunnable still queued
                    // behind it.
                    if (ViewCompat.isAttachedToWindow(remindView)) {
                        Logger2.info("IMRemindService", "handleMessage: MSG_REMOVE");
                        WindowUtils.removeViewSafely(windowManager, remindView);
                        removeCallbacksAndMessages(null);
                    }
                    break;
            }
        }
    }
}

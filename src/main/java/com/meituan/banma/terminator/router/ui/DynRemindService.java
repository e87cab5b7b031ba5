/*
 * Shows a text reminder as an overlay window pinned to the top of the screen. The reminder is
 * removed after three seconds or on a tap, and the view itself also removes it on an upward swipe.
 * startRemind stores the dismiss callback in a static field and enqueues an intent. onHandleWork
 * runs on the job's worker thread and posts the display step to the handler, so the window is
 * added on the thread that created the handler. onCreate must build the window manager, view and
 * handler before any work is handled, and each new reminder replaces the visible one and restarts
 * the timeout.
 */
package com.meituan.banma.terminator.router.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.utils.WindowUtils;

public class DynRemindService extends JobIntentService {
    /**
     * Hashed from a fixed string, so every enqueueWork call for this service uses the same job id.
     */
    public static final int JOB_ID;
    public WindowManager windowManager;
    public IMRemindView remindView;
    public Handler handler;
    /**
     * Static and shared, so a later startRemind call replaces the listener even for a reminder
     * that is already showing.
     */
    public static DismissListener dismissListener;

    static {
        JOB_ID = "DynRemindService".hashCode();
    }

    /***
     *
     * context
     *
     *         @param message 消息内容
     * @param listener 移除消息的回调
     */
    public static void startRemind(final Context context, final String message, final DismissListener listener) {
        Intent intent = new Intent();
        // The action and the "magContent" extra key must match the checks in onHandleWork, or the
        // intent is ignored.
        intent.setAction("com.meituan.banma.route.ui.dynRemind");
        intent.putExtra("magContent", message);
        // Stored before enqueueing so the click handler can already read it when the window
        // appears.
        dismissListener = listener;
        DynRemindService.enqueueWork(context, DynRemindService.class, DynRemindService.JOB_ID, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent, so the root's own layout params are dropped, and the layout
        // root must be an IMRemindView or the cast fails.
        remindView = (IMRemindView) layoutInflater.inflate(R.layout.im_remind_title, null);
        // The view needs the window manager to remove itself on a swipe.
        remindView.setWindowManager(windowManager);
        // Created here in onCreate, which a service runs on the main thread, so the posted show
        // step and the timeout message both run there.
        handler = new RemindHandler(windowManager, remindView);

    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        if("com.meituan.banma.route.ui.dynRemind".equals(action)) {
            final String remindText = intent.getStringExtra("magContent");
            // onHandleWork runs off the main thread, so the window change is posted to the handler
            // instead of being done here.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    DynRemindService.this.showRemindWindow(remindText);
                }
            });
        }


    }

    private void showRemindWindow(final String remindText) {
        // Full width and content height, with an overlay window type from Android O on and the
        // older system type before it. Not focusable, so key input keeps going to the app
        // underneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.y = 0;
        layoutParams.x = 0;
        // An attached view is removed first so the same view instance can be added again with the
        // new text.
        if (ViewCompat.isAttachedToWindow(remindView)) {
            WindowUtils.removeViewSafely(windowManager, remindView);
        }
        remindView.setContentText(remindText);
        WindowUtils.addViewSafely(windowManager, remindView, layoutParams);
        // A tap notifies the listener and then removes the window, but the pending timeout stays
        // queued; handleMessage skips it once the view is detached.
        remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDismissListener() != null) {
                    getDismissListener().onDismiss();
                }
                WindowUtils.removeViewSafely(windowManager, remindView);
            }
        });
        // Clears the earlier timeout so a replacement gets a full 3000 ms: one shown at 0 and
        // replaced at 2000 hides at 5000, not at 3000.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 3000);
    }

    public static DismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Hides the shared view when message 100 arrives, using the same window manager and view as
     * the service.
     */
    public static class RemindHandler extends Handler {
        public WindowManager windowManager;
        public View remindView;

        public RemindHandler(WindowManager windowManager, View remindView) {
            this.windowManager = windowManager;
            this.remindView = remindView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if(ViewCompat.isAttachedToWindow(remindView)) {
                    WindowUtils.removeViewSafely(windowManager, remindView);
                    // Drops all queued messages and posted runnables on this handler, including a
                    // show step that has not run yet.
                    this.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

}

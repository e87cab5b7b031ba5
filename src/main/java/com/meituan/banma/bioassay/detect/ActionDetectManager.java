/*
 * Runs an action-based liveness check. startDetect passes the actions' types and durations to a
 * new DetectThread, startOrStop begins detection, and each preview frame is tagged with the
 * current action's type before it goes to the detector. The detector's callbacks switch the
 * current action, run a one-second countdown per action and forward results to an
 * ActionDetectListener. currentAction is written by the action-start callback and read by the
 * preview path. detectPaused stops frame feeding for good once a final result arrives.
 */
package com.meituan.banma.bioassay.detect;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.bioassay.Bioassay2Callback;
import com.meituan.banma.bioassay.bean.ActionBean;
import com.meituan.banma.bioassay.bean.FrameData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feeds camera preview frames to DetectThread and relays detector callbacks to the listener on the
 * main thread. Posted runnables read currentAction when they run, not when they are posted; the
 * action result instead carries the action looked up from its own actModel.
 */
public class ActionDetectManager implements Camera.PreviewCallback, Bioassay2Callback {
    /**
     * The list order fixes the order of the types and durations arrays given to the detector. A
     * lookup by type returns the first match.
     */
    public List<ActionBean> actions;
    // current detect action
    public volatile ActionBean currentAction;
    /**
     * Orientation stamped on every FrameData. It is separate from startDetect's orientation
     * argument, which goes only to the detector's initialize call, so it must be set through
     * setOrientation.
     */
    public int orientation;
    /**
     * startTimer replaces it on each action start, because a cancelled handler never ticks again.
     */
    public CountdownHandler countdown;
    public ActionDetectListener listener;
    public DetectThread detector;
    // main thread handler
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // detect paused
    public boolean detectPaused = false;

    public ActionDetectManager() {
        actions = new ArrayList<>();
    }

    /**
     * Copies the actions into parallel arrays in list order. For example, two actions of type 1
     * lasting 3 and type 2 lasting 5 give types {1, 2}, durations {3, 5} and size 2. Each call
     * creates a new DetectThread. This must run before startOrStop, which calls the detector
     * without a null check.
     */
    public void startDetect(Context context, int orientation, byte[] tmpl) {
        int size = actions.size();
        int[] types = new int[size];
        int[] durations = new int[size];
        for (int i = 0; i < types.length; i++) {
            types[i] = actions.get(i).type;
            durations[i] = actions.get(i).duration;
        }
        detector = new DetectThread();
        detector.initialize(context.getFilesDir().getAbsolutePath(), types,
                durations, orientation, size, tmpl, this);
    }

    /**
     * Does nothing once a final result has set detectPaused, since this class never clears it.
     * With no actions it reports a failed finish instead of starting. The listener calls here run
     * on the caller's thread.
     */
    public void startOrStop() {
        if (detectPaused) {
            onDetectPaused();
            Logger2.debug("ActionDetectManager2", "detectedPaused not start detect");
            return;
        }

        if (actions.size() != 0) {
            detector.startDetection();
            if (listener != null) {
                listener.onStart2();
            }
        } else {
            onNoActions();
            if (listener != null) {
                listener.onFinished(false);
            }
        }
    }

    /**
     * Stops detection and the countdown but leaves detectPaused false, so a later startOrStop can
     * start the detector again.
     */
    public void pause() {
        if (detector != null) {
            detector.stopDetection();
        }
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void release() {
        if (detector != null) {
            detector.release();
        }
    }

    public void setActions(List<ActionBean> actions) {
        this.actions = actions;
    }

    public void setListener(ActionDetectListener listener) {
        this.listener = listener;
    }

    public ActionBean getCurrentAction() {
        return currentAction;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Linear search that returns the first action with that type, or null when none matches.
     */
    @Nullable
    private ActionBean findActionByType(int type) {
        for (ActionBean action : actions) {
            if (action.type == type) {
                return action;
            }
        }
        return null;
    }

    /**
     * Frames are dropped until an action-start callback sets currentAction, and again whenever
     * that lookup found nothing. Any throwable from reading preview parameters or from detecting
     * is logged, and that frame is skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (detectPaused) {
            return;
        }

        if (currentAction == null) {
            return;
        }

        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            FrameData frame = new FrameData(data, size.width, size.height, orientation, currentAction.type);
            detector.detect(frame);
            // Called directly on the preview callback's thread, not through mainHandler.
            if (listener != null) {
                listener.onFrameProcessed();
            }
        } catch (Throwable e) {
            Logger2.error("ActionDetectManager2", e);
        }
    }

    /**
     * actModel is only logged here. The acceptance is reported against whatever currentAction
     * holds when the runnable runs.
     */
    @Override
    public void frameOnCall(final int actModel, final float[] info) {
        Logger2.debug("ActionDetectManager2", "frameOnCall---actModel:" + actModel + "info:" + Arrays.toString(info));

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If FrameData.isValidMatrix rejects info, the frame is dropped without any
                // callback.
                if (listener != null && currentAction != null && FrameData.isValidMatrix(info)) {
                    listener.onFrameAccepted(currentAction);
                }
            }
        });
    }

    /**
     * The rejection reason is the detector's raw result code, passed through unchanged.
     */
    @Override
    public void badFrameOnCall(final int actModel, final int result) {
        Logger2.debug("ActionDetectManager2", "badFrameOnCall---actModel:" + actModel + "res" + result);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && currentAction != null) {
                    listener.onFrameRejected(currentAction, result);
                }
            }
        });
    }

    @Override
    public void actionStartOnCall(final int actModel) {
        Logger2.debug("ActionDetectManager2", "actionStartOnCall---actModel:" + actModel);

        // Assigned at once, outside the runnable, so preview frames from now on carry the new
        // type. An unknown actModel sets it to null, which stops frame feeding.
        currentAction = findActionByType(actModel);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentAction == null) {
                    return;
                }
                // Runs on the main thread, so the CountdownHandler built in startTimer binds to
                // the main looper.
                startTimer(currentAction);
                if (listener != null) {
                    listener.onActionStart(currentAction);
                }
            }
        });
    }

    @Override
    public void actionResultOnCall(final int actModel, final int result) {
        Logger2.debug("ActionDetectManager2", "actionResultOnCall---actModel:" + actModel + "res:" + result);
        final ActionBean action = findActionByType(actModel);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && action != null) {
                    // Only a result of 1 counts as a pass, and every other value is reported as a
                    // failure.
                    if (result == 1) {
                        listener.isActionPassed(action);
                    } else {
                        listener.onActionFailed(action);
                    }
                }
            }
        });
    }

    @Override
    public void bioassayResultOnCall(final int result) {
        Logger2.debug("ActionDetectManager2", "bioassayResultOnCall---", "res:" + result);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread. After this, onPreviewFrame drops every frame and
                // startOrStop no longer starts detection.
                detectPaused = true;
                if (countdown != null) {
                    countdown.cancel();
                }
                if (listener != null) {
                    listener.onFinished(result == 1);
                }
            }
        });
    }

    @Override
    public void bestFrameOnCall(final int actModel, final byte[] image,
                                final int imgLen, final byte[] sign, final float[] info) {
        // Any null buffer, empty sign or info, or zero imgLen drops the best frame with only a log
        // line.
        if (image == null || imgLen == 0 || sign == null || info == null || sign.length == 0 || info.length == 0) {
            Logger2.debug("ActionDetectManager2", "bestFrameOnCall return illegal data");
            return;
        }

        Logger2.debug("ActionDetectManager2", "bestFrameOnCall---", "actModel:" + actModel + "\nimgLen" + imgLen + "\nsign:" + new String(sign) + "\ninfo:" + Arrays.toString(info));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBestFrame(actModel, image, imgLen, sign, info);
                }
            }
        });
    }

    /**
     * Must run on a thread with a Looper, because the handler uses Handler's default constructor.
     * The old countdown is cancelled first so two timers never tick together.
     */
    public void startTimer(final ActionBean action) {
        if (countdown != null) {
            countdown.cancel();
        }
        countdown = new CountdownHandler(new TimerCallback() {
            @Override
            public void onCountdownTick(final int left) {
                if (listener != null && currentAction != null) {
                    listener.onCountdownTick(currentAction, left);
                }
            }

            @Override
            public void onCountdownFinished() {

            }
        });
        // With period 1 and a duration of 5, the listener gets ticks 4, 3, 2 and 1 about a second
        // apart, then onCountdownFinished at about 5 seconds.
        countdown.setPeriod(1);
        countdown.scheduleCountdown(action.duration);
    }

    private void onDetectPaused() {
    }

    private void onNoActions() {
    }

    /**
     * Calls arrive on the main thread through mainHandler, with three exceptions that run on the
     * caller's or preview thread: onFrameProcessed, and the onStart2 and onFinished(false) calls
     * made directly in startOrStop.
     */
    public interface ActionDetectListener {
        void onStart2();
        void onFrameProcessed();
        void onFrameRejected(ActionBean action, int reason);
        void onFrameAccepted(ActionBean action);
        void onActionStart(ActionBean action);
        void onCountdownTick(ActionBean action, int left);
        boolean isActionPassed(ActionBean action);
        void onActionFailed(ActionBean action);
        void onFinished(boolean passed);
        void onBestFrame(int actModel, final byte[] image,
                         final int imgLen, final byte[] sign, final float[] info);
    }

    interface TimerCallback {
        void onCountdownTick(int message);
        void onCountdownFinished();
    }

    /**
     * Counts down by re-posting one delayed MSG_TICK whose arg1 holds the seconds left after that
     * tick. remaining keeps the value from the latest scheduleCountdown.
     */
    public static class CountdownHandler extends Handler {
        private static final int MSG_TICK = 100;
        private static final int MSG_START = 200;

        public boolean cancelled = false;
        public TimerCallback callback;
        public int period;
        public int remaining;

        public CountdownHandler(TimerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msgT) {
            if (msgT.what == MSG_TICK) {
                // cancelled is never reset, so once cancel has run this handler neither reports
                // nor reschedules any tick.
                if (cancelled) {
                    return;
                }

                // An arg1 of zero or less ends the countdown. Otherwise the tick is reported and
                // the next one is scheduled from that same value.
                if (msgT.arg1 <= 0) {
                    callback.onCountdownFinished();
                } else {
                    callback.onCountdownTick(msgT.arg1);
                    scheduleCountdown(msgT.arg1);
                }
            } else if (msgT.what == MSG_START) {
                scheduleCountdown(msgT.arg1);
            }
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        /**
         * Posts one tick period seconds ahead carrying second minus period. For example, second 3
         * with period 1 posts arg1 2 after 1000 ms.
         */
        public void scheduleCountdown(int second) {
            remaining = second;
            sendMessageDelayed(obtainMessage(MSG_TICK, second - period, 0), period * 1000);
        }

        /**
         * Only pending MSG_TICK messages are removed, and any queued MSG_START stays.
         */
        public void cancel() {
            cancelled = true;
            removeMessages(MSG_TICK);
        }
    }
}

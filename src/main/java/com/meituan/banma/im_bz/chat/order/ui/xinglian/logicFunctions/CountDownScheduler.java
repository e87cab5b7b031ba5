/*
 * Shared countdown clock: one Timer posts a message every second to a main-thread Handler, which
 * walks a copy of the registered listeners and lets dispatchThreshold pick a callback from each
 * listener's remaining seconds. Listeners are held by SoftReference, and cleared references are
 * pruned whenever isRegistered or unregister walks the list. register fires one callback
 * immediately and starts the timer; unregister stops it once the list is empty.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownScheduler extends BaseEventPoster {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final CountDownScheduler INSTANCE = new CountDownScheduler();
    /**
     * Soft references only: a listener must be strongly held elsewhere, as ContentExtender does in
     * countDownTask, to keep ticking.
     */
    public List<SoftReference<CountDownListener>> listeners;

    public Handler uiHandler;

    /**
     * Guards startTimer against scheduling a second tick task.
     */
    public boolean running;

    public Timer timer;
    public TimerTask tickTask;

    public static CountDownScheduler getInstance() {
        return INSTANCE;
    }

    public CountDownScheduler() {
        listeners = new ArrayList<>();
        // Bound to the main looper so listener callbacks can update views.
        uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Iterating a copy lets callbacks register or unregister without disturbing
                    // the loop.
                    List<SoftReference<CountDownListener>> clone = new ArrayList<>(listeners);
                    for (SoftReference<CountDownListener> listener : clone) {
                        CountDownListener count = listener.get();
                        if (count != null) {
                            dispatchThreshold(count);
                        }
                    }
                }
                return false;
            }
        });
        running = false;
        timer = new Timer();
    }

    /**
     * A second registration of the same instance is ignored, including its immediate callback.
     */
    public void register(CountDownListener listener) {
        if (!isRegistered(listener)) {
            listeners.add(new SoftReference<CountDownListener>(listener));
            startTimer();
            // Fires once right away, without the per-minute filtering, so text appears before the
            // first timer tick one second later.
            dispatchCallback(listener);
        }
    }

    private void dispatchCallback(CountDownListener listener) {
        long timeLeft = computeRemaining(listener);
        long updateTime = listener.getUpdateTime();
        // Negative values are also at or under updateTime, so with a positive updateTime the
        // listener gets onUpdateTick even after the deadline and never onEvent or onMinusTick.
        if (updateTime > 0 && timeLeft <= updateTime) {
            listener.onUpdateTick(timeLeft);
        } else {
            if (timeLeft > 0) {
                listener.onPositiveTick(timeLeft);
            } else if ((timeLeft == 0)) {
                listener.onEvent();
            } else {
                listener.onMinusTick(timeLeft);
            }
        }
    }

    private void dispatchThreshold(CountDownListener listener) {
        long timeLeft = computeRemaining(listener);
        long updateTime = listener.getUpdateTime();
        if (updateTime > 0 && timeLeft <= updateTime) {
            listener.onUpdateTick(timeLeft);
        } else {
            // Between -59 and 119 seconds every tick reports; outside that window only one tick
            // per minute does.
            if (timeLeft > -60 && timeLeft < 120) {
                if (timeLeft > 0) {
                    listener.onPositiveTick(timeLeft);
                } else if ((timeLeft == 0)) {
                    listener.onEvent();
                } else {
                    listener.onMinusTick(timeLeft);
                }
            } else {
                // Java keeps the dividend's sign, so -121 % 60 is -1 and -120 % 60 is 0.
                long second = timeLeft % 60;
                //事件截点前，每隔一分钟通知一次
                if (second == 59 && timeLeft > 0) {
                    // Passes a whole-minute count, e.g. 179 left reports 120, so a minute display
                    // changes exactly once per minute.
                    listener.onPositiveTick(timeLeft - 59);
                }
                //已经到事件截点后，每隔一分钟通知一次
                if (second == 0 && timeLeft < 0) {
                    listener.onMinusTick(timeLeft);
                }
            }
        }
    }

    /**
     * Compares by identity and prunes cleared references as a side effect.
     */
    public boolean isRegistered(CountDownListener listener) {
        Iterator<SoftReference<CountDownListener>> iterator = listeners.iterator();
        SoftReference<CountDownListener> nextRf = null;
        CountDownListener next = null;
        while (iterator.hasNext()) {
            nextRf = iterator.next();
            next = nextRf.get();
            if (next == null) {
                iterator.remove();
                continue;
            }
            if (next == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every matching entry and prunes cleared ones; the timer stops only when nothing is
     * left.
     */
    public void unregister(CountDownListener listener) {
        Iterator<SoftReference<CountDownListener>> iterator = listeners.iterator();
        SoftReference<CountDownListener> nextRf = null;
        CountDownListener next = null;
        while (iterator.hasNext()) {
            nextRf = iterator.next();
            next = nextRf.get();
            if (next == null) {
                iterator.remove();
                continue;
            }
            if (next == listener) {
                iterator.remove();
            }
        }
        if (listeners.isEmpty()) {
            stopTimer();
        }
    }

    private long computeRemaining(CountDownListener listener) {
        long now = TimeManager.currentTime() / 1000;//单位：秒
        long endTime = listener.getEndTime();
        long thresholdTime = listener.getCountDownEndTime();
        long timeLeft = endTime - now;
        // A positive countDownEndTime is a floor, e.g. -30 left with a floor of 10 returns 10, so
        // the count then never reaches 0 or goes negative.
        if (thresholdTime > 0) {
            return timeLeft < thresholdTime ? thresholdTime : timeLeft;
        }
        return timeLeft;
    }

    /**
     * 启动倒计时定时器
     */
    public void startTimer() {
        if (running) {
            return;
        }
        // A fresh Timer on each start, because a cancelled java.util.Timer rejects new tasks.
        timer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread; the message moves the work
                // to the main thread.
                Message msg = Message.obtain();
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }
        };
        // First tick after one second, then one per second at a fixed rate.
        timer.scheduleAtFixedRate(tickTask, 1000, 1000);
        running = true;
    }

    /**
     * 停止倒计时定时器
     */
    public void stopTimer() {
        if (running && (timer != null)) {
            timer.cancel();
            uiHandler.removeCallbacks(tickTask);
            running = false;
        }
    }

}

/*
 * Keeps one process-wide countdown clock and feeds its ticks to registered listeners. register
 * stores a soft reference, starts the shared one-second Timer if it is idle and delivers a first
 * tick at once. Each Timer tick posts message 1 to a main-looper Handler, which computes every
 * live listener's remaining time and routes it to one of four callbacks. unregister drops the
 * listener and any cleared references, and stops the Timer once the list is empty. The callback
 * list is changed on the caller's thread and read on the main thread.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownDispatcher extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static CountdownDispatcher instance = new CountdownDispatcher();
    /**
     * Soft references let a listener be collected without unregistering; cleared entries are
     * pruned in isRegistered and unregister and skipped by the Handler.
     */
    public List<SoftReference<CountDownListener>> callbacks;
    public Handler handler;
    /**
     * Guards startTimer so that repeated registrations share one Timer instead of scheduling extra
     * tasks.
     */
    public boolean timerRunning;
    public Timer timer;
    //定义一个TimerTask对象
    public TimerTask tickTask;

    public static CountdownDispatcher getInstance() {
        return instance;
    }

    public CountdownDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8871439)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8871439);
            return;
        }
        this.callbacks = new ArrayList();
        // The Timer fires on its own thread; routing ticks through a main-looper Handler makes
        // every listener callback run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Iterating a copy lets a listener register or unregister from inside its
                    // callback without a ConcurrentModificationException on the live list.
                    for (SoftReference<CountDownListener> callbackRef : new ArrayList<>(callbacks)) {
                        CountDownListener callback = callbackRef.get();
                        if (callback != null) {
                            dispatchCallback(callback);
                        }
                    }
                }
                return false;
            }
        });
        this.timerRunning = false;
        // startTimer replaces this Timer on each start, because a cancelled Timer cannot schedule
        // again.
        this.timer = new Timer();
    }

    public void register(CountDownListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 15297139)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 15297139);
            return;
        }
        // Registration is by identity and a duplicate is a no-op; the check also prunes cleared
        // references.
        if (!isRegistered(callback)) {
            this.callbacks.add(new SoftReference(callback));
            startTimer();
            // The first scheduled tick is one second away, so this immediate dispatch gives the
            // listener its current value right away.
            dispatchCallback(callback);
        }
    }

    private void dispatchCallback(CountDownListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 11837106)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 11837106);
        } else {
            long remaining = computeRemaining(callback);
            long updateTime = callback.getUpdateTime();
            // With a positive updateTime every remaining value at or below it goes to
            // onUpdateTick, including zero and negatives, so onEvent and onMinusTick are reached
            // only when updateTime is zero or less. Example: updateTime 60, remaining 30 gives
            // onUpdateTick(30); remaining 90 gives onPositiveTick(90).
            if (updateTime > 0 && remaining <= updateTime) {
                callback.onUpdateTick(remaining);
            } else if (remaining > 0) {
                callback.onPositiveTick(remaining);
            } else if (remaining == 0) {
                // Fires only when remaining is exactly zero; positive values before it and
                // negative values after it take the neighbouring branches.
                callback.onEvent();
            } else {
                callback.onMinusTick(remaining);
            }
        }
    }

    public boolean isRegistered(CountDownListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 2206641)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 2206641)).booleanValue();
        }
        Iterator<SoftReference<CountDownListener>> it = this.callbacks.iterator();
        while (it.hasNext()) {
            CountDownListener existingCallback = (CountDownListener) ((SoftReference) it.next()).get();
            if (existingCallback == null) {
                it.remove();
            } else if (existingCallback == callback) {
                return true;
            }
        }
        return false;
    }

    public void unregister(CountDownListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 9173065)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 9173065);
            return;
        }
        // No early return: every entry matching the listener is removed, along with any cleared
        // reference met on the way.
        Iterator<SoftReference<CountDownListener>> it = this.callbacks.iterator();
        while (it.hasNext()) {
            CountDownListener existingCallback = (CountDownListener) ((SoftReference) it.next()).get();
            if (existingCallback == null) {
                it.remove();
            } else if (existingCallback == callback) {
                it.remove();
            }
        }
        // Also stops the Timer when only cleared references were left, since those were just
        // removed.
        if (this.callbacks.isEmpty()) {
            stopTimer();
        }
    }

    private long computeRemaining(CountDownListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 6130709)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 6130709)).longValue();
        }
        // Integer division by 1000 drops the remainder, so remaining moves in whole steps;
        // getEndTime must be in that same unit.
        long now = TimeManager.currentTime() / 1000;
        long endTime = callback.getEndTime();
        long countDownEndTime = callback.getCountDownEndTime();

        long remaining = endTime - now;
        // A positive countDownEndTime acts as a floor. Example: endTime - now = 3 with
        // countDownEndTime 5 returns 5, so such a listener never sees zero or a negative value.
        if (countDownEndTime > 0) {
            if (remaining < countDownEndTime) {
                remaining = countDownEndTime;
            }
        }
        return remaining;
    }

    public void startTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5583276)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5583276);
        } else if (!this.timerRunning) {
            // A fresh Timer and task on every start, because the previous Timer was cancelled by
            // stopTimer.
            this.timer = new Timer();
            this.tickTask = new TimerTask() {
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    CountdownDispatcher.this.handler.sendMessage(msg);
                }
            };
            // First tick after one second, then every second; at fixed rate, delayed ticks are run
            // back to back to catch up.
            this.timer.scheduleAtFixedRate(this.tickTask, 1000, 1000);
            this.timerRunning = true;
        }
    }

    public void stopTimer() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13950210)) {
            if (this.timerRunning && this.timer != null) {
                // Cancelling discards the scheduled task, and clearing timerRunning lets the next
                // register start a new Timer.
                this.timer.cancel();
                this.handler.removeCallbacks(this.tickTask);
                this.timerRunning = false;
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13950210);
        }
    }
}

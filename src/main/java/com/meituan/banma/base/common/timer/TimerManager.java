/*
 * Singleton that, while it has listeners, runs a java.util.Timer firing once a minute on a
 * background thread and, when the stored condition is satisfied, posts a message to a main-thread
 * handler that calls onTick on each live listener. Listeners are held by soft references, so a
 * listener the runtime has reclaimed simply stops receiving ticks. Adding the first listener
 * starts the timer and removing the last stops it; the running flag keeps starts and stops from
 * repeating. A null condition suppresses every tick.
 */
package com.meituan.banma.base.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.banma.base.common.model.BaseEventPoster;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerManager extends BaseEventPoster {
    public static final TimerManager INSTANCE = new TimerManager();
    public List<SoftReference<TimerListener>> listeners;
    public Timer timer;
    public TimerTask task;
    public boolean running;
    public android.os.Handler handler;
    public TimerCondition condition;

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public TimerManager() {
        this.listeners = new ArrayList();
        this.timer = new Timer();
        this.handler = new android.os.Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Works on a copy of the list, so onTick may add or remove listeners without
                    // breaking this iteration.
                    Iterator it = new ArrayList(TimerManager.this.listeners).iterator();
                    while (it.hasNext()) {
                        TimerListener listener = (TimerListener) ((SoftReference) it.next()).get();
                        if (listener != null) {
                            listener.onTick();
                        }
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
        this.running = false;
    }

    public void addListener(TimerListener listener) {
        // Duplicates are ignored by identity; startTimer does nothing when the timer is already
        // running.
        if (!containsListener(listener)) {
            this.listeners.add(new SoftReference(listener));
            startTimer();
        }
    }

    /**
     * Also drops references whose listener has already been collected.
     */
    public boolean containsListener(TimerListener listener) {
        Iterator<SoftReference<TimerListener>> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            TimerListener t = (TimerListener) ((SoftReference) iterator.next()).get();
            if (t == null) {
                iterator.remove();
            } else if (t == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every reference to this listener plus any cleared ones, and stops the timer once the
     * list is empty.
     */
    public void removeListener(TimerListener listener) {
        Iterator<SoftReference<TimerListener>> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            TimerListener t = (TimerListener) ((SoftReference) iterator.next()).get();
            if (t == null) {
                iterator.remove();
            } else if (t == listener) {
                iterator.remove();
            }
        }
        if (this.listeners.isEmpty()) {
            stopTimer();
        }
    }

    public void startTimer() {
        if (!this.running) {
            // A cancelled Timer cannot schedule again, so each start creates a new one.
            this.timer = new Timer();
            // Every minute, notify the listeners on the main thread while the condition holds
            this.task = new TimerTask() {
                @Override
                public void run() {
                    if (TimerManager.this.condition != null && TimerManager.this.condition.isSatisfied()) {
                        Message message = Message.obtain();
                        message.what = 1;
                        TimerManager.this.handler.sendMessage(message);
                    }
                }
            };
            // The first run comes 60000 ms after start, then one every 60000 ms.
            this.timer.scheduleAtFixedRate(this.task, 60000, 60000);
            this.running = true;
        }
    }

    public void stopTimer() {
        if (this.running && this.timer != null) {
            this.timer.cancel();
            // Drops ticks already posted but not yet handled, so no onTick arrives after stopping.
            this.handler.removeMessages(1);
            this.running = false;
        }
    }

    public void setCondition(TimerCondition condition) {
        this.condition = condition;
    }
}

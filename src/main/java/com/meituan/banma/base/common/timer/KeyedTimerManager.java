/*
 * Singleton that keeps two sets of tick listeners, one in a concurrent map by string key and one
 * as soft references in a list, and delivers ticks to them on the main thread. A message with what
 * equal to 1 reaching its handler calls onTick on every keyed listener, then on each
 * soft-referenced listener still alive. A condition can be stored for callers to consult.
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
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class KeyedTimerManager extends BaseEventPoster {
    public static final KeyedTimerManager INSTANCE = new KeyedTimerManager();
    public android.os.Handler handler;
    public Map<String, TimerListener> listenerMap;
    public List<SoftReference<TimerListener>> listeners;
    public TimerCondition condition;
    public boolean running;
    public Timer timer;

    public static KeyedTimerManager getInstance() {
        return INSTANCE;
    }

    public KeyedTimerManager() {
        this.listenerMap = new ConcurrentHashMap();
        this.listeners = new ArrayList();
        this.timer = new Timer();
        this.handler = new android.os.Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    for (TimerListener listener : KeyedTimerManager.this.listenerMap.values()) {
                        listener.onTick();
                    }
                    // Iterates over a copy so a listener may add or remove entries during onTick;
                    // cleared references are skipped here, not removed.
                    Iterator it = new ArrayList(KeyedTimerManager.this.listeners).iterator();
                    while (it.hasNext()) {
                        TimerListener listener = (TimerListener) ((SoftReference) it.next()).get();
                        if (listener != null) {
                            listener.onTick();
                        }
                    }
                }
                return false;
            }
        });
        this.running = false;
    }

    public void setCondition(TimerCondition condition) {
        this.condition = condition;
    }
}

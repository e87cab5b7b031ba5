/*
 * Relays each mini-app event's start, end or cancel notification to the shared EventReporter
 * singleton, passing along only the context and event type; the params map each callback receives
 * is never forwarded to the reporter.
 */
package com.meituan.mmp;

import android.content.Context;

import com.meituan.mmp.main.MiniAppEventListener;

import java.util.Map;

/**
 * 事件处理代理类，将事件转发给{@link EventReporter}。
 */
public class MiniAppEventHandler implements MiniAppEventListener {
    @Override
    public void onEventStart(Context context, String eventType, Map<String, String> params) {
        EventReporter.getInstance().reportStart(context, eventType);
    }

    @Override
    public void onEventEnd(Context context, String eventType, Map<String, String> params) {
        EventReporter.getInstance().reportEnd(context, eventType);
    }

    @Override
    public void onEventCancel(Context context, String eventType, Map<String, String> params) {
        EventReporter.getInstance().reportCancel(context, eventType);
    }
}

/*
 * Callback for key events a WebCompatView did not handle, plus an event time.
 */
package com.sankuai.titans.protocol.webcompat;

import android.view.KeyEvent;

public interface WebKeyEventListener {
    void onUnhandledKeyEvent(WebCompatView view, KeyEvent event);

    long getEventTime();
}

/*
 * Runnable holding an action name and event object; run publishes them through
 * EventUtils.sendEvent, as queued by sendEventToMrn.
 */
package com.meituan.banma.csi.impl.utils;

import org.json.JSONObject;

public class PostEventTask implements Runnable {
    public final String action;
    public final JSONObject data;

    public PostEventTask(String action, JSONObject data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        EventUtils.sendEvent(this.action, this.data);
    }
}

// Stand-in for the Titans/KNB web container (com.dianping.titans.js.JsHost): the page a JS bridge call comes from.
package com.dianping.titans.js;

import android.app.Activity;

import com.sankuai.titans.protocol.utils.EventPublisher;

import org.json.JSONObject;

public interface JsHost {
    Activity getActivity();

    String getCurrentUrl();

    /**
     * Publishes a native event ({"action": ..., "data": ...}) to the JS of every open container, through the
     * Titans event publisher.
     */
    static void publish(JSONObject event) {
        if (event != null) {
            EventPublisher.getInstance().publish(event.optString("action"), event);
        }
    }
}

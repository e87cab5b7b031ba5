// Stand-in for the KNB web container SDK (listener.EventHandler): a native listener of one named page event.
package com.sankuai.meituan.android.knb.listener;

import org.json.JSONObject;

public interface EventHandler {
    String getEventName();

    void onEvent(JSONObject arg);
}

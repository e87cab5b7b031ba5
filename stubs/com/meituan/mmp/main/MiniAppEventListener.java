// Stand-in for the MMP mini-program engine SDK: the host's listener of engine events (start, end, cancel of an
// event type such as a page load).
package com.meituan.mmp.main;

import android.content.Context;

import java.util.Map;

public interface MiniAppEventListener {
    void onEventStart(Context context, String eventType, Map<String, String> params);

    void onEventEnd(Context context, String eventType, Map<String, String> params);

    void onEventCancel(Context context, String eventType, Map<String, String> params);
}

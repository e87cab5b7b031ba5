/*
 * Helpers for converting JSON objects to string maps, parsing integers with a zero fallback, and
 * publishing events. sendEventToMrn builds a positive-event response from a JSON string, wraps it
 * with its prefixed action and posts a PostEventTask through ThreadUtils. When that task runs it
 * calls sendEvent, which hands the action and event to the shared EventPublisher.
 */
package com.meituan.banma.csi.impl.utils;

import com.google.gson.JsonElement;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.base.CsiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.EventPublisher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EventUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new mutable map, empty for null input. Each value goes through optString, so a
     * number 5 becomes "5" and a nested object becomes its JSON text.
     */
    public static Map<String, String> toMap(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 5438562)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 5438562);
        }
        HashMap map = new HashMap();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * Returns 0 both for null and for text Integer.parseInt rejects, so "42" gives 42 while "4.2",
     * "abc" and the out-of-range "3000000000" all give 0; a genuine 0 cannot be told apart from a
     * failure.
     */
    public static int parseIntSafe(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 7439358)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 7439358)).intValue();
        }
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Wraps data as the payload of a positive event and posts it under action "csi_" + action. For
     * example, "foo" becomes "csi_foo" in both the publish key and the payload's action field.
     */
    public static void sendEventToMrn(String action, String data) {
        if (!PatchProxy.isSupport(new Object[]{action, data}, null, changeQuickRedirect, 12799658)) {
            try {
                // data must be JSON text; a parse failure or a failing JSONObject put is caught
                // and logged with the action and data, and no event is posted.
                CsiResponse positiveEventResponse = CsiResponse.positiveEventResponse(action, JsonUtils.fromJson(data, JsonElement.class));
                JSONObject event = new JSONObject();
                event.put("data", positiveEventResponse.toJson());
                String eventAction = "csi_" + action;
                event.put("action", eventAction);
                // The event carries two keys, data holding the response's JSON form and action
                // holding the prefixed name; publishing happens inside the posted task, not in
                // this call.
                ThreadUtils.post(new PostEventTask(eventAction, event));
            } catch (Exception e) {
                Logger2.info("CommonUtil", "向MRN发送事件失败，action=" + action + ", data=" + data);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{action, data}, null, changeQuickRedirect, 12799658);
        }
    }

    private static void dispatchEvent(String action, JSONObject event) {
        if (PatchProxy.isSupport(new Object[]{action, event}, null, changeQuickRedirect, 12726102)) {
            PatchProxy.accessDispatch(new Object[]{action, event}, null, changeQuickRedirect, 12726102);
        } else {
            EventPublisher.getInstance().publish(action, event);
        }
    }

    /**
     * Entry point used by PostEventTask; it publishes on the calling thread.
     */
    public static void sendEvent(String action, JSONObject event) {
        dispatchEvent(action, event);
    }
}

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
     * Flattens one level of a JSON object into strings. Null yields an empty map, never null.
     * Nested objects and arrays become their JSON text via optString.
     */
    public static Map<String, String> toMap(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, null, changeQuickRedirect, 5438562)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{jSONObject}, null, changeQuickRedirect, 5438562);
        }
        HashMap hashMap = new HashMap();
        if (jSONObject == null) {
            return hashMap;
        }
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            hashMap.put(next, jSONObject.optString(next));
        }
        return hashMap;
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range input, so 0 can't be told apart from a real
     * "0". For example, "12a" and "2147483648" both give 0.
     */
    public static int parseIntSafe(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 7439358)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 7439358)).intValue();
        }
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Wraps str2 as the data of a positive event and posts it under action "csi_" + str. For
     * example, "foo" becomes "csi_foo" in both the publish key and the payload's action field.
     */
    public static void sendEventToMrn(String str, String str2) {
        if (!PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, 12799658)) {
            try {
                CsiResponse positiveEventResponse = CsiResponse.positiveEventResponse(str, JsonUtils.fromJson(str2, JsonElement.class));
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("data", positiveEventResponse.toJson());
                String str3 = "csi_" + str;
                jSONObject.put("action", str3);
                ThreadUtils.post(new PostEventTask(str3, jSONObject));
            } catch (Exception e) {
                Logger2.info("CommonUtil", "向MRN发送事件失败，action=" + str + ", data=" + str2);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, 12799658);
        }
    }

    private static void dispatchEvent(String str, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, jSONObject}, null, changeQuickRedirect, 12726102)) {
            PatchProxy.accessDispatch(new Object[]{str, jSONObject}, null, changeQuickRedirect, 12726102);
        } else {
            EventPublisher.getInstance().publish(str, jSONObject);
        }
    }

    /**
     * Publishes without posting. sendEventToMrn reaches this through a PostEventTask handed to
     * ThreadUtils.post.
     */
    public static void sendEvent(String str, JSONObject jSONObject) {
        dispatchEvent(str, jSONObject);
    }
}

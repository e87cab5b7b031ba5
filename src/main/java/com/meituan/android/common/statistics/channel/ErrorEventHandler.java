/*
 * Removes NaN and infinite floating-point values from event JSON. rebuildEventJson replaces the
 * event's val_lab with a filtered copy built recursively by rebuildValLabJson, which collects the
 * names of dropped keys. If any keys were dropped, it reports them with the event's nt, val_cid
 * and val_bid to LxMonitorManager. rebuildMMPEnvironment applies the same isInvalidNumber test to
 * the top level of an environment object and reports nothing. The lazily created singleton holds
 * no state.
 */
package com.meituan.android.common.statistics.channel;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json格式不规范的场景处理,处理数字类型
 */
public class ErrorEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class ErrorEventHandlerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ErrorEventHandler INSTANCE = new ErrorEventHandler();
    }

    private ErrorEventHandler() {
    }

    public static ErrorEventHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3223634)) {
            return (ErrorEventHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3223634);
        }
        return ErrorEventHandlerHolder.INSTANCE;
    }

    /**
     * Builds a new object rather than editing in place. Nested JSONObjects are rebuilt with the
     * same errorKeyArr, so keys dropped at any depth land in one flat array by name only, without
     * their path. Arrays are copied as they are, without inspection. For example,
     * {"a":1,"b":{"c":NaN}} yields {"a":1,"b":{}} and errorKeyArr ["c"].
     */
    private JSONObject rebuildValLabJson(@NonNull JSONObject valLabJson, @NonNull JSONArray errorKeyArr) {
        if (PatchProxy.isSupport(new Object[] { valLabJson, errorKeyArr }, this, changeQuickRedirect, 14835810)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[] { valLabJson, errorKeyArr },
                    this, changeQuickRedirect, 14835810);
        }
        JSONObject newValLabJson = null;
        try {

            newValLabJson = new JSONObject();
            Iterator<String> it = valLabJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = valLabJson.opt(key);
                if (value instanceof JSONObject) {
                    JSONObject valValue = rebuildValLabJson((JSONObject) value, errorKeyArr);
                    newValLabJson.put(key, valValue);
                } else {
                    if (isInvalidNumber(value)) {
                        errorKeyArr.put(key);
                    } else {
                        newValLabJson.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Exceptions in the loop are swallowed, so a partly filled copy can be returned, missing
        // the keys not yet visited.
        return newValLabJson;
    }

    public JSONObject rebuildEventJson(JSONObject eventJson) {
        if (PatchProxy.isSupport(new Object[] { eventJson }, this, changeQuickRedirect, 8554758)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[] { eventJson }, this,
                    changeQuickRedirect, 8554758);
        }
        // A null or empty event is returned unchanged and nothing is reported.
        if (eventJson == null || eventJson.length() == 0) {
            return eventJson;
        }
        JSONArray errorKeyArr = new JSONArray();
        try {
            JSONObject valLabJson = eventJson.optJSONObject("val_lab");
            if (valLabJson != null) {
                JSONObject newValLab = rebuildValLabJson(valLabJson, errorKeyArr);
                // The event object is modified in place and the same instance is returned. A
                // missing or non-object val_lab is left untouched.
                eventJson.put("val_lab", newValLab);
            }
            // The report is sent only when at least one key was dropped.
            if (errorKeyArr.length() > 0) {
                // If val_lab rebuilding is skipped, errorKeyArr stays empty and no report is sent.
                sendValLabError(eventJson, errorKeyArr);
            }
        } catch (Exception e) {
        }
        return eventJson;
    }

    private static void sendValLabError(@NonNull JSONObject eventJson, @NonNull JSONArray errorKeyArr) {
        if (PatchProxy.isSupport(new Object[] { eventJson, errorKeyArr }, null, changeQuickRedirect, 10920935)) {
            PatchProxy.accessDispatch(new Object[] { eventJson, errorKeyArr }, null, changeQuickRedirect, 10920935);
            return;
        }
        // optString yields "" for missing fields, so the report is still sent with empty
        // identifiers.
        final String nt = eventJson.optString("nt");
        final String valCid = eventJson.optString("val_cid");
        final String valBid = eventJson.optString("val_bid");
        LxMonitorManager.getInstance().sendValLabError(nt, valCid, valBid, errorKeyArr);
    }

    /**
     * Returns a new object and leaves the input unchanged; a null input returns null. Only
     * top-level values are tested, so invalid numbers inside nested objects or arrays are kept,
     * and dropped keys are not reported.
     */
    public JSONObject rebuildMMPEnvironment(JSONObject environment) {
        if (PatchProxy.isSupport(new Object[]{environment}, this, changeQuickRedirect, 2142575)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{environment}, this, changeQuickRedirect, 2142575);
        }
        if (environment == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            Iterator<String> keys = environment.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key == null) {
                    continue;
                }
                Object obj = environment.opt(key);
                if (isInvalidNumber(obj)) {
                    continue;
                }
                result.put(key, obj);
            }
        } catch (Exception e) {
        }
        return result;
    }

    private boolean isInvalidNumber(Object value) {
        if (PatchProxy.isSupport(new Object[] { value }, this, changeQuickRedirect, 461037)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] { value }, this, changeQuickRedirect, 461037);
        }
        // Only boxed Double and Float values are tested; integers, longs, strings and null all
        // return false. For example, Double.POSITIVE_INFINITY gives true and 1.5 gives false.
        if (value instanceof Double) {
            Double num = (Double) value;
            if (num.isNaN() || num.isInfinite()) {
                return true;
            }
        } else if (value instanceof Float) {
            Float num = (Float) value;
            if (num.isNaN() || num.isInfinite()) {
                return true;
            }
        }
        return false;
    }
}

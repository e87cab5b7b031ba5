/*
 * Keeps one process-wide instance holding a debug flag and turns the inject_debug_js config array
 * into DebugScript objects. getInstance returns the object built once by the nested holder class,
 * whose constructor sets enabled to false. getDebugScripts reads the array from FirstLaunchTracker
 * on each call and returns a new list every time, so callers may change it without affecting later
 * calls.
 */
package com.sankuai.meituan.android.knb.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sankuai.meituan.android.knb.FirstLaunchTracker;
import com.sankuai.titans.debug.adapter.plugin.DebugScript;

/**
 * 调试开关及注入脚本管理
 */
public class DebugManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable with no setter shown, so other code writes it directly; it starts false.
     */
    public boolean enabled;

    private DebugManager() {
        // When PatchProxy reports a redirect for this method, the dispatched call replaces the
        // body, leaving enabled at its default.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4456066)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4456066);
        } else {
            enabled = false;
        }
    }

    public static DebugManager getInstance() {
        // The holder class is loaded only on first use, so the instance is created lazily, once,
        // with JVM class-init locking.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 430655) ? (DebugManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 430655) : SingletonHolder.getInstance();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<DebugScript> getDebugScripts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14138057)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14138057);
        }
        JSONArray debugJSArray = FirstLaunchTracker.getConfig("inject_debug_js", JSONArray.class);
        // A missing or empty config yields an empty list rather than null, so callers can iterate
        // without a null check.
        if (debugJSArray == null || debugJSArray.length() == 0) {
            return new ArrayList<>();
        }
        List<DebugScript> debugScripts = new ArrayList<>();
        for (int i = 0; i < debugJSArray.length(); i++) {
            // Elements that are not JSON objects give null here and are skipped, so the result can
            // be shorter than the array.
            JSONObject debugJSObject = debugJSArray.optJSONObject(i);
            if (debugJSObject != null) {
                // Absent keys do not raise an error; optString returns its default, so each
                // DebugScript field is set even when the entry lacks it.
                String label = debugJSObject.optString("label");
                String script = debugJSObject.optString("script");
                String labelId = debugJSObject.optString("labelId");
                DebugScript item = new DebugScript();
                item.label = label;
                item.script = script;
                item.labelId = labelId;
                debugScripts.add(item);
            }
        }
        return debugScripts;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final DebugManager instance = new DebugManager();

        public static DebugManager getInstance() {
            return instance;
        }
    }
}

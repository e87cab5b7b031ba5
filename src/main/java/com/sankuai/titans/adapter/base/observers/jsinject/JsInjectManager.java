/*
 * Keeps a remotely delivered script-injection config and uses it to add script tags to web pages.
 * init passes one callback to both accessCache and register under the same key, and each non-empty
 * result is parsed into the shared static config. injectScripts reads that config later and sends
 * one javascript: URL per distinct script address to the given ScriptLoader. Until a result has
 * parsed, config is null and injectScripts does nothing.
 */
package com.sankuai.titans.adapter.base.observers.jsinject;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.titans.protocol.utils.GsonProvider;

import java.util.HashSet;

public class JsInjectManager {
    /**
     * Written by the config callback and read by injectScripts; a parse failure keeps whatever
     * value it already held.
     */
    public static JsInjectConfig config;

    public static void init() {
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean isExist, String result) {
                if (isExist && !TextUtils.isEmpty(result)) {
                    try {
                        config = GsonProvider.getGson().fromJson(result, JsInjectConfig.class);
                    } catch (Exception ignore) {
                        // an unparsable config leaves the previous one in place
                    }
                }
            }
        };
        Horn.accessCache("script_global_inject_list", callback);
        Horn.register("script_global_inject_list", callback);
    }


    public static void injectScripts(ScriptLoader jsInterface) {
        // Each guard ends injection quietly: no config yet, injection switched off, or a null or
        // empty script list.
        if (config == null) return;
        if (!config.enable) return;
        if (config.scriptList == null || config.scriptList.size() == 0) return;

        // duplicates in the configured list are injected only once
        HashSet<String> scriptSet = new HashSet<>(config.scriptList);
        for (String script : scriptSet) {
            if (TextUtils.isEmpty(script)) continue;
            String innerJs =
                    "var script = document.createElement('script');\n"
                            + "script.src = '%s';\n"
                            + "document.head.appendChild(script);";
            // The script address replaces %s, and the code runs inside an immediately invoked
            // function; for example 'a.js' produces a script element with src 'a.js' appended to
            // document.head.
            jsInterface.loadUrl(String.format("javascript:(function(){\n"
                    + innerJs + "\n})();", script));
        }
    }
}

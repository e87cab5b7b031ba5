// Stand-in for the MRN SDK's dynamic page parameters (com.meituan.android.mrn.dynamicparam.DynamicParamParser): a
// value "MSI.<api>[ => path]" is the answer of that MSI API (through the page's MsiApiManager); any other value is
// itself.
package com.meituan.android.mrn.dynamicparam;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.HookCallRecord;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MsiApiManager;

import java.util.HashMap;
import java.util.Map;

public class DynamicParamParser {
    public static Object parseDynamicValue(String value, Map<String, HookCallRecord> apiHookResults,
            Map<String, MRNApiHookNode> apiHooks, Uri uri, MsiApiManager msiApiManager, Object extra) {
        if (value == null) {
            return null;
        }
        if (value.startsWith("MSI.") && msiApiManager != null) {
            return msiApiManager.getDynamicValue(value, apiHookResults != null ? apiHookResults
                    : new HashMap<String, HookCallRecord>(), apiHooks != null ? apiHooks : new HashMap<String, MRNApiHookNode>(), uri);
        }
        return value;
    }

    /** The value at a dotted path ("data.lat") of a JSON object: a string or number as itself, else the JSON element. */
    public static Object getValueByPath(String path, JsonObject object) {
        JsonElement current = object;
        for (String key : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key.trim());
        }
        if (current != null && current.isJsonPrimitive()) {
            return current.getAsJsonPrimitive().isNumber() ? current.getAsNumber() : current.getAsString();
        }
        return current;
    }
}

/*
 * Collects, per composite key, which script operations ran and which feature, excluded, pending
 * and uploaded keys they touched, keeping each key's VerifyBundle in statsByKey.
 * VerifyManager.collect forwards calls here only when its own flag is on, and collect also checks
 * enabled2, so both must be set. Several operations also store the raw event or report payload in
 * FeatureManager under a "case_data_report_..." key.
 */
package com.meituan.banma.matrix.verify;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.verify.bean.VerifyBundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VerifyCollector {
    /**
     * The holder class is not initialised until getInstance first touches it, and JVM class
     * initialisation then creates the instance exactly once.
     */
    private static final class SingletonHolder {
        public static final VerifyCollector INSTANCE = new VerifyCollector();

        public static VerifyCollector getInstance() {
            return INSTANCE;
        }
    }

    public static VerifyCollector getInstance() {
        return VerifyCollector.SingletonHolder.getInstance();
    }

    public AtomicBoolean enabled2 = new AtomicBoolean(false);

    public Map<String, VerifyBundle> statsByKey = new HashMap<>();
    private VerifyCollector() {
    }

    public void collect(String key, String op, Object[] params) {
        if (!enabled2.get()) {
            return;
        }
        // The bundle is created and stored before the try, so a key appears in statsByKey even
        // when its parameters fail to parse.
        VerifyBundle bundle = statsByKey.get(key);
        if (bundle == null) {
            bundle = new VerifyBundle();
            statsByKey.put(key, bundle);
        }
        try {
            // The op name is recorded before any parameter handling, so it stays even if a branch
            // below throws.
            bundle.opKeys.add(op);

            switch (op) {
                case "_feature":
                case "feature":
                case "_featureByInterval":
                case "featureByInterval":
                    String k = String.valueOf(params[0]);
                    // Numeric suffixes after an underscore collapse to "[*]": "speed_10_20"
                    // becomes "speed[*][*]", so indexed features group under one pattern.
                    k = k.replaceAll("[_][0-9]+", "[*]");
                    bundle.featureKeys.add(k);
                    break;
                case "cacheFeature":
                    bundle.excludedKeys.add((String) params[0]);
                    break;
                case "matrixIpcEvent":
                    k = "case_data_report_event_" + params[0];
                    FeatureManager.getInstance().recordFeature(k, params[1]);
                    bundle.pendingKeys.add((String) params[0]);
                    break;
                case "matrixEventReport":
                    // params[0] must be a JSON array of objects, each with "key" and either "ext"
                    // or a numeric "time"; the stored value is ext when present, otherwise time.
                    // If an event is malformed, the ones before it stay recorded and the error is
                    // caught below.
                    JsonArray events = JsonUtils.parseJson((String) params[0]).getAsJsonArray();
                    for (int i = 0; i < events.size(); i++){
                        JsonObject event = events.get(i).getAsJsonObject();
                        k = "case_data_report_event_" + event.get("key").getAsString();
                        if (event.get("ext") == null) {
                            FeatureManager.getInstance().recordFeature(k, event.get("time").getAsLong());
                        } else {
                            FeatureManager.getInstance().recordFeature(k, event.get("ext"));
                        }
                        bundle.pendingKeys.add(event.get("key").getAsString());
                    }
                    break;
                case "harReport":
                    FeatureManager.getInstance().recordFeature("case_data_report_content_17", params[0]);
                    bundle.uploadedKeys.add("17");
                    // harReport and report store their content under the fixed ids 17 and 20 and
                    // then mark the bundle disabled.
                    bundle.enabled = false;
                    break;
                case "report":
                    FeatureManager.getInstance().recordFeature("case_data_report_content_20", params[0]);
                    bundle.uploadedKeys.add("20");
                    bundle.enabled = false;
                    break;
                case "safetyDataReport":
                    // params[4] is the report id and params[5] the content; the id must be a
                    // String for the cast below.
                    k = "case_data_report_content_" + params[4];
                    FeatureManager.getInstance().recordFeature(k, params[5]);

                    bundle.uploadedKeys.add((String) params[4]);
                    break;
                case "ioTDataReport":
                    k = "case_data_report_content_" + params[2];
                    JsonElement e = JsonUtils.parseJson((String) params[3]);
                    // For an array payload only the first element is stored; an empty array throws
                    // and is caught below.
                    FeatureManager.getInstance().recordFeature(k, e.isJsonArray() ? e.getAsJsonArray().get(0) : e.getAsJsonObject());

                    bundle.uploadedKeys.add((String) params[2]);
                    // params[0] sets the bundle's enabled flag directly, after the content has
                    // been recorded.
                    bundle.enabled = (Boolean) params[0];
                    break;
                case "nativeTimer":
                    // params[1] must be a Number; its int value becomes schemaVersion.
                    bundle.schemaVersion = ((Number) params[1]).intValue();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Every failure is caught and only logged at debug level, so a bad payload never
            // reaches the caller.
            android.util.Log.d("MatrixVerifyCollector", Log.getStackTraceString(e));
        }
    }
}

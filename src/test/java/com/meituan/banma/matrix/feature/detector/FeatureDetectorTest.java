/*
 * Checks the anomaly probe from start to report, and that a variance rule without a data type adds
 * no result. The scene is stored through a dispatched command bean, with the probe switch on,
 * three feature keys, their JSON rules and the always-true start expression "1 > 0". Speed and
 * heading values are recorded, the process name is set to the daemon's, and the scene's refresh
 * starts the probe. The main-looper clock is then advanced past 30 s, and the monitor's counts are
 * polled. The second test calls checkVariance directly on one parsed rule.
 */
package com.meituan.banma.matrix.feature.detector;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feature anomaly probe, as the daemon starts it: its scene (MATRIX_KV_SCENE) stored with the
 * probe on, the config's refresh in the daemon starts FeatureDetectorManager; on its first tick
 * (30 s) the start expression passes and each listed feature is checked by its rule: a value out
 * of range and a feature never produced are counted for the monitor; an in-range feature is not.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureDetectorTest {

    /**
     * Builds the tag map the monitor counts events under. HashMap equality compares contents, so a
     * fresh map works as a lookup key.
     */
    private static Map<String, Object> event(String key, String type) {
        Map<String, Object> m = new HashMap<>();
        m.put("featureKey", key);
        m.put("abnormalType", type);
        return m;
    }

    @Test
    public void probeStartedByRefreshReportsOutOfRangeAndMissingFeatures() throws Exception {
        // The speed rule has range [0,50] and the heading rule has range [0,360], both with
        // opSwitch 8. The gps rule has a produce frequency of 1000 and opSwitch 1, and nothing is
        // ever recorded for gps. All three rules have detectPeriod 30.
        String rules = "[{\"key\":\"_det_speed\",\"dataType\":{\"writeType\":\"double\"},"
                + "\"anomalyDetectRule\":{\"detectPeriod\":30,\"opSwitch\":8,\"range\":[[0,50]]}},"
                + "{\"key\":\"_det_heading\",\"dataType\":{\"writeType\":\"double\"},"
                + "\"anomalyDetectRule\":{\"detectPeriod\":30,\"opSwitch\":8,\"range\":[[0,360]]}},"
                + "{\"key\":\"_det_gps\",\"produceRule\":{\"frequency\":1000},"
                + "\"anomalyDetectRule\":{\"detectPeriod\":30,\"opSwitch\":1}}]";
        JsonObject scene = new JsonObject();
        scene.addProperty("FEATURE_DETECT_SWITCH", "1");
        scene.addProperty("DETECT_FEATURES", "_det_speed,_det_heading,_det_gps");
        scene.addProperty("FEATURE_DETECT_CONFIG", rules);
        scene.addProperty("FEATURE_DETECT_START_DSL", "1 > 0");
        // saveAndDispatch stores the version-4 scene so that the refresh below reads this config.
        JsonUtils.fromJson3("{\"version\":4,\"result\":{\"MATRIX_KV_SCENE\":" + scene + "}}", CmdBean.class).saveAndDispatch();

        // Speed goes 12, then 80. Since 80 is above 50, one featureRangeError is expected, while
        // heading 90 lies inside 0..360 and should produce none.
        FeatureManager.getInstance().recordFeature("_det_speed", 12.0);
        FeatureManager.getInstance().recordFeature("_det_speed", 80.0);
        FeatureManager.getInstance().recordFeature("_det_heading", 90.0);

        // The process name is a static, so finally resets it to null for later tests.
        ProcessUtils2.processName = "com.meituan.banma.terminator:daemon";
        try {
            CmdCenter.getInstance().getScene(FeatureDetectConfig.class).refresh();
            FeatureDetectorManager probe = FeatureDetectorManager.getInstance();
            // periodRules groups rules by detectPeriod, and all three rules share the key 30.
            assertEquals(3, probe.periodRules.get(30).size());
            // The first check runs one interval (30 s) after the start, on the probe's own thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            // The monitor's map for "matrix_feature_monitor" stays null until the first event.
            // This polls at most 100 times with 20 ms between tries.
            Map<Map<String, Object>, Integer> counts = null;
            for (int i = 0; i < 100 && counts == null; i++) {
                Thread.sleep(20);
                counts = IotEngineMonitorNew.getInstance().eventCounts.get("matrix_feature_monitor");
            }
            // An extra 100 ms lets events after the first one land before the counts are read.
            Thread.sleep(100);
            assertEquals(Integer.valueOf(1), counts.get(event("_det_speed", "featureRangeError")));
            assertEquals(Integer.valueOf(1), counts.get(event("_det_gps", "featureMiss")));
            assertNull(counts.get(event("_det_heading", "featureRangeError")));
            // Exactly two entries: the speed range error and the gps miss.
            assertEquals(2, counts.size());
        } finally {
            ProcessUtils2.processName = null;
        }
    }

    @Test
    public void varianceRuleWithoutDataTypeIsSkipped() {
        // The rule has opSwitch 16 and varianceScale 1 but no dataType.
        FeatureConfig.Config rule = JsonUtils.fromJson3("{\"key\":\"_det_var\","
                + "\"anomalyDetectRule\":{\"detectPeriod\":30,\"opSwitch\":16,\"varianceScale\":1}}", FeatureConfig.Config.class);
        List<FeatureDetectResultBean> results = new ArrayList<>();
        // The samples 1, 5, 9 have mean 5 and a non-zero spread. Even so, the rule without a
        // dataType adds no result.
        new FeatureDetectorManager().checkVariance("_det_var", new double[]{1, 5, 9}, rule, results);
        assertTrue(results.isEmpty());
    }
}

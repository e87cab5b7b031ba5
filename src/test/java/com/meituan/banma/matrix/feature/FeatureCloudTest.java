/*
 * Covers three paths of cloud features, all through shared singletons. In the first, a
 * MockWebServer stands in for the config URL, and one prefetch for a waybill tied to AOI 42 must
 * send one request with the expected path and form body. The answer must then appear in the
 * feature history, and a second prefetch must send nothing. In the second, an event-bus
 * subscription collects "featureChanged" events while values are recorded for a monitored key
 * pattern and for an unmonitored key. In the third, a parsed feature config is installed in
 * MatrixKVConfig, and expiry, value class and the probe rule are checked under both values of the
 * global detect switch. That switch is restored and the config cleared in finally.
 */
package com.meituan.banma.matrix.feature;

import android.os.Looper;

import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.detector.FeatureDetectConfig;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.DetectModelManager;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.terminator.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud features, after the app's start: a waybill whose user AOI is 42 makes DetectModelManager
 * ask the server (127.0.0.1) for "of_polygon_info" of AOI 42 through FeatureCloudProxy; the answer
 * is recorded as feature "cloud_42_of_polygon_info", and a second round asks nothing.
 * A model's feature config (as AlgDeployManager registers it, change monitor on) goes to
 * FeatureMonitor: a watched feature posts "featureChanged" once per new value, others never.
 * The cloud feature config (the answer FeatureManager's config fetch hands to MatrixKVConfig) gives
 * a key its expiry and value class, and the anomaly probe takes its rule only with its switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureCloudTest {

    /**
     * Unwraps a non-empty array to its element 0 and returns anything else, including null or an
     * empty array, unchanged.
     */
    private static Object first(Object v) {
        return v != null && v.getClass().isArray() && Array.getLength(v) > 0 ? Array.get(v, 0) : v;
    }

    @Test
    public void polygonInfoIsFetchedOnceAndRecorded() throws Exception {
        // try-with-resources shuts the server down even when an assert fails.
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            // The answer is queued before any request is made. It has code 0, and its feature map
            // holds "cloud_42_of_polygon_info" with isDefault 0 and the JSON string
            // "[[116.1,39.9]]" as its value.
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"feature\":"
                    + "{\"cloud_42_of_polygon_info\":{\"isDefault\":0,\"value\":\"[[116.1,39.9]]\"}}}}"));
            // Points the online config at the server root, so the client's
            // "/matrix/getCloudFeatures" path reaches the mock.
            ConfigManager2.getInstance().getOnlineConfiguration().url = server.url("/").toString();
            // Links waybill 9001 to AOI 42. The DetectData with id 9001 then leads prefetch to use
            // "42" as the dimensionValue.
            IotStorageManager.getUserStorage().setAoiId(9001, 42);
            DetectData data = new DetectData();
            data.id = 9001;
            List<DetectData> list = Collections.singletonList(data);

            new DetectModelManager().prefetchPolygonInfo(list);
            // takeRequest waits up to 5 s and returns null on timeout, in which case getPath fails
            // the test.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/matrix/getCloudFeatures", request.getPath());
            // The body is form-encoded, so it is URL-decoded before the JSON fragments are
            // searched.
            String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
            assertTrue(body, body.contains("\"featureKey\":\"of_polygon_info\"") && body.contains("\"dimensionValue\":\"42\""));

            Object value = null;
            // Polls at most 200 times with 20 ms between tries, about 4 s, draining the main
            // looper on each pass in case the response is handled there.
            for (int i = 0; i < 200 && value == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                value = first(FeatureManager.getInstance().getHistoricalFeatureVersion("cloud_42_of_polygon_info", 1));
            }
            assertNotNull(value);
            assertTrue(String.valueOf(value), String.valueOf(value).contains("116.1"));

            // A second prefetch for the same waybill. The 200 ms sleep gives any new request time
            // to arrive, so a request count of 1 shows the recorded feature was used without
            // asking the server.
            new DetectModelManager().prefetchPolygonInfo(list);
            Thread.sleep(200);
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void monitoredFeaturePostsEachNewValueOnce() {
        List<AlgEvent.DaBaiEvent> events = new ArrayList<>();
        // Subscribes before registration and recording so that no event is missed.
        MatrixEventBus.getInstance().observe(AlgEvent.DaBaiEvent.class, "featureChanged").subscribe(events::add);
        // The pattern "_mon_speed_[*]" covers keys such as "_mon_speed_12" but not "_mon_other".
        // The cloudFeatures entry maps the key event "fetchWaybill" to the key list "f_a".
        FeatureCloudProxy.getInstance().registerFeature("{\"featureChanged\":\"_mon_speed_[*]\","
                + "\"cloudFeatures\":[{\"keyEvent\":\"fetchWaybill\",\"keyList\":\"f_a\"}]}");
        assertEquals("f_a", FeatureCloudProxy.mFeatureRequestMap.get("fetchWaybill").keyList);

        FeatureManager fm = FeatureManager.getInstance();
        // The values 5, 5, 6 must post events only for 5 and 6: the repeated 5 posts nothing, and
        // "_mon_other" never posts.
        fm.recordFeature("_mon_speed_12", 5);
        fm.recordFeature("_mon_speed_12", 5);
        fm.recordFeature("_mon_speed_12", 6);
        fm.recordFeature("_mon_other", 1);
        // Event delivery goes through the main looper, so the looper is drained before the events
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertEquals(5, events.get(0).tags.get("_mon_speed_12"));
        assertEquals(6, events.get(1).tags.get("_mon_speed_12"));
    }

    @Test
    public void cloudFeatureConfigSetsExpiryTypeAndProbeRule() {
        // The detect switch is a static shared by all tests, so its value is saved here and
        // restored in finally.
        int detectSwitch = FeatureDetectConfig.FEATURE_DETECT_CONFIG_SWITCH;
        try {
            // The config for "_cfg_speed" has clearPeriod 45, writeType "float[]", range [0,50]
            // and detectPeriod 30.
            FeatureConfig answer = JsonUtils.fromJson3("{\"result\":{\"_cfg_speed\":{\"key\":\"_cfg_speed\","
                    + "\"produceRule\":{\"clearPeriod\":45},\"dataType\":{\"writeType\":\"float[]\"},"
                    + "\"anomalyDetectRule\":{\"range\":[[0,50]],\"detectPeriod\":30}}}}", FeatureConfig.class);
            MatrixKVConfig.setFeatureManagerConfig(answer.result);

            assertEquals(45, MatrixKVConfig.getExpireTime("_cfg_speed"));
            assertEquals(float[].class, MatrixKVConfig.getValueClass("_cfg_speed"));
            // A key absent from the config falls back to an expiry of 60.
            assertEquals(60, MatrixKVConfig.getExpireTime("_cfg_other"));
            FeatureDetectConfig.FEATURE_DETECT_CONFIG_SWITCH = 0;
            // With the switch at 0 the probe finds no rule; at 1 it returns the rule, whose first
            // range has the upper bound 50.0.
            assertNull(FeatureDetectConfig.findFeatureConfig("_cfg_speed"));
            FeatureDetectConfig.FEATURE_DETECT_CONFIG_SWITCH = 1;
            assertEquals(50.0, FeatureDetectConfig.findFeatureConfig("_cfg_speed").anomalyDetectRule.range.get(0)[1], 0);
        } finally {
            FeatureDetectConfig.FEATURE_DETECT_CONFIG_SWITCH = detectSwitch;
            // Clearing the config keeps "_cfg_speed" from leaking into other tests.
            MatrixKVConfig.setFeatureManagerConfig(null);
        }
    }
}

/*
 * Prepares traffic light detection in start. It registers the traffic light post-processing
 * function with NativeBridgeManager and subscribes to two MatrixEventBus topics for the
 * TRAFFIC_LIGHT_DETECT task, a timeout and a script-stopped event. Each event becomes a
 * trafficLightDetect report with an integer code, -7 for a timeout and -9 for a stop. A stop also
 * removes the three traffic light image features from FeatureManager. The detector is a lazily
 * built singleton, and the started flag keeps start from registering or subscribing twice on that
 * instance.
 */
package com.meituan.banma.matrix.imagetdetect;

import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.op.TrafficLightDetectPostProcessOp;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class TrafficLightDetector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean started;

    /**
     * The holder's class initialization creates the single instance on the first getInstance call.
     */
    private static final class TrafficLightDetectorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final TrafficLightDetector INSTANCE = new TrafficLightDetector();

        public static TrafficLightDetector getInstance() {
            return INSTANCE;
        }
    }

    private TrafficLightDetector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 161702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 161702);
        } else {
            this.started = false;
        }
    }

    public static TrafficLightDetector getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11960243) ? (TrafficLightDetector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11960243) : TrafficLightDetectorHolder.getInstance();
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12988910)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12988910);
        } else if (!this.started) {
            NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.NativeBridge() {
                @Override
                public BaseIotFunction getBridge() {
                    return new TrafficLightDetectPostProcessOp();
                }

                @Override
                public String getKey() {
                    return "trafficLightDetectPostProcess";
                }
            });
            // observe may return null, in which case this subscription is skipped but start still
            // sets started, so no later call retries it.
            Observable<MatrixReportEvent> observable = MatrixEventBus.getInstance().observe(MatrixReportEvent.class, "matrixTaskTimeout_TRAFFIC_LIGHT_DETECT");
            if (observable != null) {
                observable.subscribe(new Action1<MatrixReportEvent>() {
                    // Every timeout event yields one report with code -7; nothing in the event
                    // itself is read.
                    public void handleEvent(MatrixReportEvent matrixReportEvent) {
                        TrafficLightDetector.this.reportErrorCode(-7);
                    }

                    @Override
                    public void call(MatrixReportEvent matrixReportEvent) {
                        handleEvent(matrixReportEvent);
                    }
                }, new Action1<Throwable>() {
                    // Errors from the stream are logged with their full stack trace and not
                    // rethrown.
                    public void handleError(Throwable error) {
                        Logger2.error("TrafficLightDetect", Log.getStackTraceString(error));
                    }

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                });
            }
            Observable<MatrixReportEvent> observable2 = MatrixEventBus.getInstance().observe(MatrixReportEvent.class, "matrixScriptStopped_TRAFFIC_LIGHT_DETECT");
            if (observable2 != null) {
                observable2.subscribe(new Action1<MatrixReportEvent>() {
                    // The stop report goes out before the features are cleared, so code -9 is
                    // already sent if a removal then throws.
                    public void handleEvent(MatrixReportEvent matrixReportEvent) {
                        TrafficLightDetector.this.reportErrorCode(-9);
                        TrafficLightDetector.this.clearFeatures();
                    }

                    @Override
                    public void call(MatrixReportEvent matrixReportEvent) {
                        handleEvent(matrixReportEvent);
                    }
                }, new Action1<Throwable>() {
                    public void handleError(Throwable error) {
                        Logger2.error("TrafficLightDetect", Log.getStackTraceString(error));
                    }

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                });
            }
            this.started = true;
        }
    }

    /**
     * Drops the image feature and its width and height features, so no traffic light image data
     * stays in FeatureManager after a stop.
     */
    private void clearFeatures() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8808359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8808359);
            return;
        }
        FeatureManager.getInstance().removeFeature("traffic_light_detect_image");
        FeatureManager.getInstance().removeFeature("traffic_light_detect_image_width");
        FeatureManager.getInstance().removeFeature("traffic_light_detect_image_height");
    }

    /**
     * Builds a one-entry map {code: code}, stamps it with TimeSync.getCorrectedTime(), and passes
     * it to MatrixEventBus.unpost as a trafficLightDetect event; a timeout, for example, produces
     * {code=-7}.
     */
    private void reportErrorCode(int code) {
        Object[] objArr = {Integer.valueOf(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11978119)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11978119);
            return;
        }
        // A new map is built on each call, so no two reports share one features map.
        Map<String, Object> features = new HashMap<>();
        features.put("code", Integer.valueOf(code));
        MatrixReportEvent reportEvent = new MatrixReportEvent("trafficLightDetect", TimeSync.getCorrectedTime(), features);
        MatrixEventBus.getInstance().unpost(reportEvent);
    }
}

/*
 * Holds one record or replay task's settings and decides whether recording should happen now. The
 * time checks compare beginTime and endTime against the corrected clock divided by 1000. dslPass
 * evaluates an optional expression, and geoFencePass can require the last known location to lie
 * inside fences loaded from a model. The first geoFencePass call with fences enabled starts an
 * asynchronous model load and a location subscription, which keep the cached result up to date
 * until stop cancels the subscription.
 */
package com.meituan.banma.matrix.feature.record;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.geo.FenceItem;
import com.meituan.banma.matrix.base.geo.GeoFence;
import com.meituan.banma.matrix.base.geo.GeoPoint;
import com.meituan.banma.matrix.base.geo.GeoPolygon;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.config.FeatureRecordFenceModel;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class RecordTaskConfig extends BaseBean {

    public int recordSwitch;
    public String taskId;
    /**
     * 0 marks a live recording task and 1 a history task, as tested by isRecordValid and
     * isHistoryValid.
     */
    public int recordType = 0;
    public long beginTime = 0;
    public long endTime = 0;
    public String keyList;
    public int geoSwitch;
    public String model;
    public String dsl;

    public List<FenceItem> geoFences = new ArrayList<>();
    public boolean timeInValid = false;
    /**
     * Holds the last fence result, written by geoFencePass and by the location subscription; it
     * starts false.
     */
    public boolean geoFencePass = false;

    public DefaultExpressionRuntime evaluator;
    public FeatureRecordFenceModel modelInfo;
    public Subscription locationSubScription;

    /**
     * Example: beginTime 100, endTime 200 and a corrected time of 150000 give 150, which passes; a
     * start time already in the past does not fail the check.
     */
    public boolean isRecordValid() {
        return recordType == 0 && !timeInValid && beginTime < endTime && TimeSync.getCorrectedTime() / 1000 < endTime;
    }

    /**
     * Passes only once the window has fully ended, e.g. endTime 200 against a divided time of 201.
     */
    public boolean isHistoryValid() {
        return recordType == 1 && !timeInValid && beginTime < endTime && endTime < TimeSync.getCorrectedTime() / 1000;
    }

    /**
     * An empty dsl passes. The evaluator is created once and reused. A Number result passes when
     * its intValue is 1, so 1.7 passes and 2 fails, while a non-Number result falls through and
     * passes. Any throwable fails the check.
     */
    public boolean dslPass() {
        if (!TextUtils.isEmpty(dsl)) {
            if (evaluator == null) {
                evaluator = new DefaultExpressionRuntime();
            }
            try {
                Object object = evaluator.evaluate(dsl).value;
                if (object instanceof Number) {
                    return ((Number) object).intValue() == 1;
                }
            } catch (Throwable t) {
                Logger2.error("FEATURE_RECORD_REPLAY", "dsl exception : " + t);
                return false;
            }
        }
        return true;
    }

    public boolean geoFencePass() {
        // With geoSwitch not 1 or no model name, the fence never blocks recording.
        if (geoSwitch == 1 && !TextUtils.isEmpty(model)) {
            // Setup runs only while modelInfo is null, so later calls just return the cached
            // geoFencePass.
            if (modelInfo == null) {
                modelInfo = new FeatureRecordFenceModel();
                modelInfo.reportError(model);
                modelInfo.load(new BaseModel.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        // The loaded model replaces geoFences. Until then the list is empty and
                        // every location check gives false.
                        geoFences = parseFence(modelInfo);
                    }

                    @Override
                    public void onFailure() {
                        // do nothing
                    }
                });
                locationSubScription = MatrixEventBus.getInstance().observeLatest(AlgEvent.DaBaiEvent.class,
                        "locationSuccess")
                        .subscribe(new Action1<AlgEvent.DaBaiEvent>() {
                            @Override
                            public void call(AlgEvent.DaBaiEvent daBaiEvent) {
                                handleEvent(daBaiEvent);
                            }

                            void handleEvent(AlgEvent.DaBaiEvent daBaiEvent) {
                                if (daBaiEvent != null && daBaiEvent.tags != null) {
                                    // The latitude and longitude tags are unboxed from Double, so
                                    // each must be present and must be a Double.
                                    double lat = (Double) daBaiEvent.tags.get("latitude");
                                    double lng = (Double) daBaiEvent.tags.get("longitude");
                                    geoFencePass = isInFence(lat, lng);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            void handleError(Throwable t) {
                                Logger2.error("FEATURE_RECORD_REPLAY", "matrix subscribe da bai event error!");
                            }
                        });

                // Seeds the result from the stored _latitude and _longitude feature values, taking
                // the first element of each array. While no fences are loaded, this gives false.
                float[] latitude = (float[]) FeatureManager.getInstance().getHistoricalFeatureVersion("_latitude", 1);
                float[] longitude = (float[]) FeatureManager.getInstance().getHistoricalFeatureVersion("_longitude", 1);
                if (latitude != null && latitude.length > 0 && longitude != null && longitude.length > 0) {
                    geoFencePass = isInFence(latitude[0], longitude[0]);
                }
            }
            return geoFencePass;
        } else {
            return true;
        }
    }

    /**
     * True when the coordinates pass GeoPoint.locCorrect and lie inside any fence's polygon. Null
     * items are skipped, and an empty or null list gives false.
     */
    private boolean isInFence(double lat, double lng) {
        if (geoFences != null && geoFences.size() > 0) {
            for (FenceItem fenceItem : geoFences) {
                if (GeoPoint.locCorrect(lat, lng) && fenceItem != null &&
                        fenceItem.polygon.isInFence(new GeoPoint(lat, lng), false)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    private List<FenceItem> parseFence(FeatureRecordFenceModel modelInfo) {
        List<FenceItem> geoFences = new ArrayList<>();
        // When needsUpdate is false, an empty list is returned, which clears the fences on load.
        if (modelInfo.needsUpdate()) {
            // The string from getCacheKey is parsed as the JSON array of fences.
            List<GeoFence> fences = JsonUtils.fromJsonArray(modelInfo.getCacheKey(), GeoFence.class);
            if (fences == null) {
                return geoFences;
            }
            for (GeoFence fence : fences) {
                FenceItem fenceItem = new FenceItem();
                fenceItem.name = fence.getFenceName();
                List<GeoPoint> geoPoints = new ArrayList<>();
                for (GeoFence.LocationsBean locationsBean : fence.getLocations()) {
                    geoPoints.add(new GeoPoint(locationsBean.getLat(), locationsBean.getLon()));
                }
                // A fence whose polygon cannot be built is logged and dropped, and the remaining
                // fences are kept.
                try {
                    fenceItem.polygon = new GeoPolygon(geoPoints);
                    geoFences.add(fenceItem);
                } catch (Throwable t) {
                    Logger2.error("FEATURE_RECORD_REPLAY", "GeoPolygon: " + JsonUtils.toJson2(geoPoints) + t);
                }
            }
        }
        return geoFences;
    }

    /**
     * Example with beginTime 100 and endTime 200: a divided time of 99 gives 0, 100 through 200
     * give 1, and 201 gives 2.
     */
    public int timeInterval() {
        long currentTime = TimeSync.getCorrectedTime() / 1000;
        if (currentTime < beginTime) {
            return 0;
        }
        if (currentTime <= endTime) {
            return 1;
        }
        return 2;
    }

    public boolean isSwitchOff() {
        return (recordSwitch == 0);
    }

    /**
     * modelInfo stays set, so later geoFencePass calls return the last result without subscribing
     * again.
     */
    public void stop() {
        if (locationSubScription != null && !locationSubScription.isUnsubscribed()) {
            locationSubScription.unsubscribe();
        }
    }
}

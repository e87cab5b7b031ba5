/*
 * Flags drifting location fixes by running a four-state extended Kalman filter (local east/north
 * position, heading, speed) and measuring how far each raw fix lies from the filtered estimate,
 * backed by distance, speed, accuracy and GNSS-quality rules. isFloatingPoint drives each fix: it
 * re-seeds the filter through initialize on a first point or after a gap over 30 s, otherwise
 * calls predict, setMeasurementNoise and correct in that order, then judges the result. All
 * matrices, the reference origin, the last verdict and the thresholds are static, so every caller
 * shares one filter and the thresholds are read from ReportConfig only once, when the class is
 * initialized. Each verdict and its reason are written into the supplied JSONObject and into the
 * accept/reject counters on FusionState.
 */
package com.meituan.android.common.locate.fusionlocation.strategy;

import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FusionState;
import com.meituan.android.common.locate.fusionlocation.controller.LocationController;
import com.meituan.android.common.locate.fusionlocation.featues.FeatureCache;
import com.meituan.android.common.locate.fusionlocation.featues.FeatureRegistry;
import com.meituan.android.common.locate.fusionlocation.matrix.Matrix;
import com.meituan.android.common.locate.fusionlocation.utils.GeoUtils;
import com.meituan.android.common.locate.fusionlocation.utils.ValueUtils;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.ReportConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 卡尔曼滤波实现
 * state：(x, y, heading, speed);
 * residual：(dx, dy, dheading, dspeed)
 **/
public class KalmanLocationFilter {
    /**
     * Checked by the PatchProxy guard at the start of each of the five methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Origin of the local metric frame; initialize sets it to the seeding fix, and both lat/lng
     * conversions in this class use it.
     */
    public static double refLatitude;
    public static double refLongitude;
    /**
     * Row vector [x, y, heading, speed]; matrix products here multiply row vectors from the left,
     * as in state.times(observationMatrix).
     */
    public static Matrix state = new Matrix(1, 4);
    /**
     * After initialize and predict this is the same Matrix object as state, so a set on one is
     * seen through the other.
     */
    public static Matrix predictedState = new Matrix(1, 4);
    public static Matrix measurement = new Matrix(1, 4);
    /**
     * The outdoor predict branch writes only entries (0,2), (0,3), (1,2) and (1,3), and the indoor
     * branch resets it to identity, so its diagonal stays 1.
     */
    public static Matrix transitionMatrix = Matrix.identity(4, 4);
    /**
     * Error covariance P; predict replaces it with F P Fᵀ + Q and correct with the Joseph-form
     * update.
     */
    public static Matrix covariance = Matrix.identity(4, 4);
    public static Matrix predictedCovariance = Matrix.identity(4, 4);
    public static Matrix processNoise = Matrix.identity(4, 4);
    /**
     * Rebuilt as identity by setMeasurementNoise for each fix; a zeroed diagonal entry drops that
     * component from the observation.
     */
    public static Matrix observationMatrix = Matrix.identity(4, 4);
    public static Matrix measurementNoise = Matrix.identity(4, 4);

    /**
     * Milliseconds; updated only when a previous timestamp exists, otherwise it keeps its last
     * value, 1000 at start. predict and the jump-speed check both divide by 1000 to work in
     * seconds.
     */
    public static long timeDiff = 1000;        //预测与当前观测时间差

    // 业务相关配置
    public static long accuracyWeight = 10;   // 精度噪声权重

    // 上一个点是否为飘点
    public static boolean lastBadPoint = false;
    // 当前点是不是飘点
    public static boolean isBadPoint = false;
    // 当前点时间间隔过大
    public static boolean timeGapExceeded = false;
    // 判断原因
    public static String reason = "默认非飘点";

    // 室内gnss状态大于此值视为飘点
    public static double indoorGnssThreshold = ReportConfig.getInstance(AppContextHolder.getContext()).getIndoorGnssThreshold();
    // 室外gnss状态大于此值视为飘点
    public static double outdoorGnssThreshold = ReportConfig.getInstance(AppContextHolder.getContext()).getOutdoorGnssThreshold();
    // 网络acc大于此值视为飘点
    public static int networkAccThreshold = ReportConfig.getInstance(AppContextHolder.getContext()).getNetworkAccThreshold();
    // 室内网络点的速度大于此值视为飘点
    public static double indoorNetworkSpeedThreshold = ReportConfig.getInstance(AppContextHolder.getContext()).getIndoorNetworkSpeedThreshold();
    // 室内gps点的速度大于此值视为飘点
    public static double indoorGpsSpeedThreshold = ReportConfig.getInstance(AppContextHolder.getContext()).getIndoorGpsSpeedThreshold();
    // 室内观测预测距离大于此值视为飘点
    public static double indoorDistanceThreshold = ReportConfig.getInstance(AppContextHolder.getContext()).getIndoorDistanceThreshold();
    // 室外观测预测距离大于此值视为飘点
    public static double outdoorDistanceThreshold = ReportConfig.getInstance(AppContextHolder.getContext()).getOutdoorDistanceThreshold();

    /**
     * Measurement update: residual z − xH, gain K = P Hᵀ (H P Hᵀ + R)⁻¹, new state x + residual·K.
     * It must follow predict and setMeasurementNoise for the same fix, because it reads the
     * measurement, observationMatrix and measurementNoise they prepare.
     */
    public static void correct() {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3050517)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3050517);
            return;
        }
        Matrix residual = measurement.minus(state.times(observationMatrix));
        // Wraps the heading residual into [−π, π] so the correction turns the short way: a
        // measured 3.0 rad against a state of −3.0 rad gives 6.0, wrapped to about −0.28.
        if (residual.get(0, 2) > Math.PI) {
            residual.set(0, 2, residual.get(0, 2) - 2 * Math.PI);
        }
        if (residual.get(0, 2) < -Math.PI) {
            residual.set(0, 2, residual.get(0, 2) + 2 * Math.PI);
        }
        Matrix kalmanGain = covariance.times(observationMatrix.transpose()).times(observationMatrix.times(covariance).times(observationMatrix.transpose()).plus(measurementNoise).inverse());
        state = state.plus(residual.times(kalmanGain));
        // The additive update can push heading past ±π, so it is normalized again before the next
        // residual is taken.
        state.set(0, 2, GeoUtils.normalizeAngle(state.get(0, 2)));
        Matrix identity = Matrix.identity(4, 4);
        // covariance is reassigned only here, after the gain and the state update have both read
        // the prior value.
        covariance = (identity.minus(kalmanGain.times(observationMatrix))).times(covariance).times((identity.minus(kalmanGain.times(observationMatrix))).transpose()).plus(kalmanGain.times(measurementNoise).times(kalmanGain.transpose()));
    }

    /**
     * Re-seeds the filter at this fix: it becomes the origin, so position is (0, 0), and heading
     * and speed come from the fix. Initial uncertainty is wide (500 m in x and y, π in heading, 50
     * in speed, as standard deviations), so early corrections lean on measurements; process noise
     * adds 8, π/4 and 8 per step.
     */
    public static void initialize(MtLocation current, FusionState fusionState) {
        if (PatchProxy.isSupport(new Object[]{current, fusionState}, null, changeQuickRedirect, 4365038)) {
            PatchProxy.accessDispatch(new Object[]{current, fusionState}, null, changeQuickRedirect, 4365038);
            return;
        }
        refLatitude = current.getLatitude();
        refLongitude = current.getLongitude();

        state.set(0, 0, 0);
        state.set(0, 1, 0);
        // π/2 minus the bearing turns a clockwise-from-north angle into the
        // counterclockwise-from-east angle that predict pairs with cos for x and sin for y.
        state.set(0, 2, GeoUtils.normalizeAngle(Math.PI / 2 - GeoUtils.toRadians(current.getBearing())));
        state.set(0, 3, current.getSpeed());
        // Plain reference assignment: predictedState and state, and below predictedCovariance and
        // covariance, share one object each.
        predictedState = state;

        covariance = Matrix.identity(4, 4);
        covariance.set(0, 0, 500 * 500);
        covariance.set(1, 1, 500 * 500);
        covariance.set(2, 2, Math.PI * Math.PI);
        covariance.set(3, 3, 50 * 50);
        predictedCovariance = covariance;

        processNoise = Matrix.identity(4, 4);
        processNoise.set(0, 0, 8 * 8);
        processNoise.set(1, 1, 8 * 8);
        processNoise.set(2, 2, (Math.PI / 4) * (Math.PI / 4));
        processNoise.set(3, 3, 8 * 8);
    }

    /**
     * 根据不同位置点，制定卡尔曼滤波内部参数
     */
    public static void setMeasurementNoise(MtLocation current, boolean isIndoor, String motionState, FusionState fusionState) {
        if (PatchProxy.isSupport(new Object[]{current, new Byte(isIndoor ? (byte) 1 : (byte) 0), motionState, fusionState}, null, changeQuickRedirect, 11756873)) {
            PatchProxy.accessDispatch(new Object[]{current, new Byte(isIndoor ? (byte) 1 : (byte) 0), motionState, fusionState}, null, changeQuickRedirect, 11756873);
            return;
        }
        // Expresses the fix in metres around the origin chosen by initialize, so measurement and
        // state use one frame.
        Pair<Double, Double> earthCoord = GeoUtils.toLocalCoordinates(current.getLatitude(),
                current.getLongitude(), refLatitude, refLongitude, 0);
        measurement.set(0, 0, earthCoord.first);
        measurement.set(0, 1, earthCoord.second);
        measurement.set(0, 2, GeoUtils.normalizeAngle(Math.PI / 2 - GeoUtils.toRadians(current.getBearing())));
        measurement.set(0, 3, current.getSpeed());

        // H and R are rebuilt on every fix, so entries zeroed for a network point never carry over
        // to the next fix.
        observationMatrix = Matrix.identity(4, 4);
        measurementNoise = Matrix.identity(4, 4);
        if (isIndoor) {
            // Indoor GPS fixes: position variance is accuracy² times gnssStatusScore when GNSS
            // status is enabled, else times accuracyWeight; accuracy 8 with score 4 gives 256.
            if ("mars".equals(current.getProvider())) {
                if (LocationController.getInstance().isGnssStatusEnabled()) {
                    measurementNoise.set(0, 0, current.getAccuracy() * current.getAccuracy() *
                            ValueUtils.getDouble(FeatureCache.getFeatures().get("gnssStatusScore"), accuracyWeight));
                    measurementNoise.set(1, 1, current.getAccuracy() * current.getAccuracy() *
                            ValueUtils.getDouble(FeatureCache.getFeatures().get("gnssStatusScore"), accuracyWeight));
                } else {
                    measurementNoise.set(0, 0, current.getAccuracy() * current.getAccuracy() * accuracyWeight);
                    measurementNoise.set(1, 1, current.getAccuracy() * current.getAccuracy() * accuracyWeight);
                }
                measurementNoise.set(2, 2, Math.PI * Math.PI);
                measurementNoise.set(3, 3, 500 * 500);    //速度，赋很小的权重
            } else {
                // Indoor network fixes get a fixed 50 m position standard deviation; heading and
                // speed are removed by zeroing H and the measurement and giving them 1e15
                // variance.
                measurementNoise.set(0, 0, 50 * 50);
                measurementNoise.set(1, 1, 50 * 50);
                observationMatrix.set(2, 2, 0);
                measurement.set(0, 2, 0);
                measurementNoise.set(2, 2, 1.0e15);      //航向角
                observationMatrix.set(3, 3, 0);
                measurement.set(0, 3, 0);
                measurementNoise.set(3, 3, 1.0e15);      //速度
            }
            // 室内静止却有速度，或速度过大时，忽略速度观测
            if ("静止".equals(motionState) && current.getSpeed() > 3) {
                // Checked before the speed > 5 case, so a static fix at speed 6 takes this branch
                // with 50 m position deviation, while a moving one at 6 gets 500 m below.
                measurementNoise.set(0, 0, 50 * 50);
                measurementNoise.set(1, 1, 50 * 50);
                measurement.set(0, 3, 0);
                measurementNoise.set(3, 3, 1.0e15);      //速度
            } else if (current.getSpeed() > 5) {
                measurementNoise.set(0, 0, 500 * 500);
                measurementNoise.set(1, 1, 500 * 500);
                measurement.set(0, 3, 0);
                measurementNoise.set(3, 3, 1.0e30);      //速度
            }
        } else {
            // The score is the multiplier only when it is at most 3: accuracy 10 with score 3
            // gives 300, while a missing score falls back to accuracyWeight (10), fails the test
            // and gives 100·10/2 = 500.
            if ("mars".equals(current.getProvider())) {               //室外火星点
                if (LocationController.getInstance().isGnssStatusEnabled()
                        && ValueUtils.getDouble(FeatureCache.getFeatures().get("gnssStatusScore"), accuracyWeight) <= 3) {
                    measurementNoise.set(0, 0, current.getAccuracy() * current.getAccuracy() *
                            ValueUtils.getDouble(FeatureCache.getFeatures().get("gnssStatusScore"), accuracyWeight));
                    measurementNoise.set(1, 1, current.getAccuracy() * current.getAccuracy() *
                            ValueUtils.getDouble(FeatureCache.getFeatures().get("gnssStatusScore"), accuracyWeight));
                    // Heading and speed variances switch at speed 3: from 3 up both get small
                    // variances, below it heading gets π² or π²/2 and speed 100.
                    measurementNoise.set(2, 2, (current.getSpeed() >= 3 ? 0.12184696791468343 : (Math.PI * Math.PI)));     //heading在起步时很准，权值较大；静止heading漂移，权重小
                    measurementNoise.set(3, 3, (current.getSpeed() >= 3 ? (3 * 3) : 10 * 10));    //速度，一般速度值都是很准的，权重较大
                } else {
                    measurementNoise.set(0, 0, current.getAccuracy() * current.getAccuracy() * accuracyWeight / 2);
                    measurementNoise.set(1, 1, current.getAccuracy() * current.getAccuracy() * accuracyWeight / 2);
                    measurementNoise.set(2, 2, (current.getSpeed() >= 3 ? 0.12184696791468343 : (Math.PI * Math.PI / 2)));     //heading在起步时很准，权值较大；静止heading漂移，权重小
                    measurementNoise.set(3, 3, (current.getSpeed() >= 3 ? (3 * 3) : 10 * 10));    //速度，一般速度值都是很准的，权重较大
                }
            } else {              //室外网络点
                // Outdoor network fixes get 500 m position deviation, with heading and speed
                // removed the same way as for indoor network fixes.
                measurementNoise.set(0, 0, 500 * 500);
                measurementNoise.set(1, 1, 500 * 500);
                observationMatrix.set(2, 2, 0);
                measurement.set(0, 2, 0);
                measurementNoise.set(2, 2, 1.0e15);      //航向角
                observationMatrix.set(3, 3, 0);
                measurement.set(0, 3, 0);
                measurementNoise.set(3, 3, 1.0e15);      //速度
            }
        }
        // 火星点按可用卫星数再调整
        if ("mars".equals(current.getProvider())) {
            // With GNSS status enabled this block runs last and overwrites all four noise
            // variances, indoor speed overrides included, leaving the measurement and H as set
            // above. A used-satellite count under 4, or a missing count read as 0, gives the
            // looser accuracy²·weight variances.
            if (LocationController.getInstance().isGnssStatusEnabled()
                    && ValueUtils.getInt(FeatureCache.getFeatures().get("usedGpsSateCount"), 0) < 4) {
                measurementNoise.set(0, 0, current.getAccuracy() * current.getAccuracy() * accuracyWeight);
                measurementNoise.set(1, 1, current.getAccuracy() * current.getAccuracy() * accuracyWeight);
                measurementNoise.set(2, 2, (current.getSpeed() >= 3 ? 0.27415567780803773 : ((Math.PI / 2) * (Math.PI / 2))));
                measurementNoise.set(3, 3, (current.getSpeed() >= 3 ? (10 * 10) : 50 * 50));
            } else if (LocationController.getInstance().isGnssStatusEnabled()) {
                measurementNoise.set(0, 0, current.getAccuracy() * current.getAccuracy() * accuracyWeight / 2);
                measurementNoise.set(1, 1, current.getAccuracy() * current.getAccuracy() * accuracyWeight / 2);
                measurementNoise.set(2, 2, (current.getSpeed() >= 3 ? 0.12184696791468343 : (Math.PI * Math.PI / 2)));
                measurementNoise.set(3, 3, (current.getSpeed() >= 3 ? (3 * 3) : 10 * 10));
            }
        }
    }

    /**
     * 卡尔曼滤波预测步,室内外点调用统一接口
     */
    public static void predict(boolean isIndoor) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isIndoor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14278707)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isIndoor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14278707);
            return;
        }
        // Uses the state left by the last correct, and timeDiff must already hold the gap to the
        // current fix. Indoors a speed of 4 becomes 0.4 while position and heading stay.
        if (isIndoor) {                              //室内：速度衰减为原来的1/10，转移矩阵取单位阵
            predictedState = state;
            predictedState.set(0, 3, predictedState.get(0, 3) / 10);
            transitionMatrix = Matrix.identity(4, 4);
        } else {                                   //室外：按航向和速度外推位置
            // predictedState is state itself, so the writes below update state directly; all four
            // components are read into locals before any write.
            predictedState = state;
            double eastCoord = state.get(0, 0);
            double northCoord = state.get(0, 1);
            double heading = state.get(0, 2);
            double speed = state.get(0, 3);

            // timeDiff 2000 ms, speed 5 and heading 0 move x by 10 and leave y unchanged.
            predictedState.set(0, 0, eastCoord + timeDiff * speed * Math.cos(heading) / 1000);      // x(k) + dt * v(k) * cos(heading(k));  dt/1000因为毫秒
            predictedState.set(0, 1, northCoord + timeDiff * speed * Math.sin(heading) / 1000);     // y(k) + dt * v(k) * sin(heading(k));

            // Jacobian
            transitionMatrix.set(0, 2, -1.0 * Math.sin(heading) * speed * timeDiff / 1000);         // J13 = -sin(heading(k)) * v(k) * dt
            transitionMatrix.set(0, 3, timeDiff * Math.cos(heading) / 1000);              // J14 = dt * cos(heading(k))
            transitionMatrix.set(1, 2, Math.cos(heading) * speed * timeDiff / 1000);        // J23 = cos(heading(k)) * v(k) * dt
            transitionMatrix.set(1, 3, timeDiff * Math.sin(heading) / 1000);              // J24 = dt * sin(heading(k))
        }
        // covariance still holds the prior value here, so P becomes F P Fᵀ + Q with the Jacobian
        // set above.
        predictedCovariance = (transitionMatrix.times(covariance).times(transitionMatrix.transpose())).plus(processNoise);
        state = predictedState;
        covariance = predictedCovariance;
    }

    /**
     * 判断是否是飘点
     *
     * @return 是否飘点,true飘点
     */
    public static boolean isFloatingPoint(MtLocation current, Boolean isIndoor, JSONObject obj, FusionState fusionState) {
        if (PatchProxy.isSupport(new Object[]{current, isIndoor, obj, fusionState}, null, changeQuickRedirect, 12015131)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{current, isIndoor, obj, fusionState}, null, changeQuickRedirect, 12015131);
        }
        // Invalid coordinates are rejected before anything is reset, so lastBadPoint, the counters
        // and the filter stay untouched.
        if (!LocationUtils.isValidLatLon(current)) {
            return true;
        }

        // Per-fix flags start clean; reason ends as whatever the last firing rule below wrote.
        timeGapExceeded = false;
        isBadPoint = false;
        reason = "默认非飘点";
        try {
            double distSinceLast = 0;
            double speedSinceLast = 0;

            // A lastTimeMillis of 0 means no previous fix: timeDiff keeps its old value and the
            // gap test stays false.
            if (fusionState.lastTimeMillis != 0) {
                timeDiff = fusionState.currentTimeMillis - fusionState.lastTimeMillis;
                obj.put("时间间隔", timeDiff);
                // 30000 ms is 30 s; a longer gap re-seeds the filter below.
                timeGapExceeded = timeDiff > 30000;
            }


            // 与上一个点时间相同，返回同上一个点的结果
            if (fusionState.currentTimeMillis == fusionState.lastTimeMillis) {
                // A repeated timestamp replays the previous verdict without touching the filter or
                // the counters.
                reason = "和上一个点为同一个点";
                obj.put("当前点是否飘点", lastBadPoint);
                obj.put("判断原因", reason);
                return lastBadPoint;
            }

            // 首点或时间间隔过大时重新初始化滤波器
            if (fusionState.pointType == 1 || timeGapExceeded) {
                // Re-seeding always accepts the fix and counts it as an accept; a 45000 ms gap
                // yields a reason quoting 45 seconds.
                initialize(current, fusionState);
                reason = timeGapExceeded ? "放-后台返回,距上一个点:"
                        + ValueUtils.formatNumber((double) timeDiff / 1000) + "s"
                        : "放-主流程首点冷启动";
                obj.put("当前点是否飘点", isBadPoint);
                obj.put("判断原因", reason);
                lastBadPoint = isBadPoint;
                fusionState.continuousAcceptCount++;
                fusionState.continuousRejectCount = 0;
                return isBadPoint;
            }

            // 获取运动状态
            String motionState = ValueUtils.getString(FeatureRegistry.getFeatures().get("motionState"), "");
            obj.put("动静", motionState);
            // 室内静止判断
            obj.put("室内静止", "静止".equals(motionState) && isIndoor);

            // predict advances the state by timeDiff, then setMeasurementNoise builds z, H and R
            // for this fix; correct below consumes both.
            predict(isIndoor);                            // 卡尔曼预测步
            setMeasurementNoise(current, isIndoor, motionState, fusionState);   // 基于当前观测，计算卡尔曼内部参数

            // 上次观测点到这次观测点的距离
            if (fusionState.lastLocation != null) {
                // With no previous location the distance stays 0, and so does the derived speed.
                distSinceLast = GeoUtils.distance(current.getLatitude(), current.getLongitude(),
                        fusionState.lastLocationFix.getLatitude(), fusionState.lastLocationFix.getLongitude());
            }
            // Metres per second from metres over milliseconds: 30 m over 1500 ms gives 20, which
            // trips the 20 m/s rule when the previous fix was accepted.
            speedSinceLast = (distSinceLast / timeDiff) * 1000;//m/s
            double accuracy = current.getAccuracy();             //观测点精度
            //存放前后点距离速度
            obj.put("前后点距离", ValueUtils.formatNumber(distSinceLast));
            obj.put("前后点速度", ValueUtils.formatNumber(speedSinceLast));
            obj.put("观测精度", ValueUtils.formatNumber(accuracy));

            correct();                      // 卡尔曼滤波更新步

            // Converts the corrected position back to lat/lng around the same origin; gapDistance
            // is how far the filtered estimate sits from the raw fix.
            Pair<Double, Double> marsCoord = GeoUtils.toLatLng(state.get(0, 0), state.get(0, 1), refLatitude, refLongitude, 0);
            double gapDistance = GeoUtils.distance(marsCoord.first, marsCoord.second, current.getLatitude(), current.getLongitude());

            obj.put("mFusionMarsLat", ValueUtils.formatCoordinate(marsCoord.first));
            obj.put("mFusionMarsLon", ValueUtils.formatCoordinate(marsCoord.second));
            obj.put("kfUpdateAndObserveDistance", ValueUtils.formatNumber(gapDistance));

            // Rules are tried in order and only the first match sets isBadPoint and reason, so an
            // outdoor fix past the distance threshold is reported for distance even if its speed
            // also breaks a later rule.
            if (!isIndoor && gapDistance >= outdoorDistanceThreshold) {
                isBadPoint = true;
                reason = "卡-室外预测和观测距离" + ValueUtils.formatNumber(gapDistance)
                        + "ge" + outdoorDistanceThreshold + "米";
            } else if (isIndoor && gapDistance >= indoorDistanceThreshold) {
                isBadPoint = true;
                reason = "卡-室内预测和观测距离" + ValueUtils.formatNumber(gapDistance)
                        + "ge" + indoorDistanceThreshold + "米";
            } else if (accuracy >= networkAccThreshold && !"mars".equals(current.getProvider())) {
                isBadPoint = true;
                reason = "卡-network-acc" + ValueUtils.formatNumber(accuracy)
                        + "-ge" + networkAccThreshold;
            } else if (speedSinceLast >= 20 && !lastBadPoint) {
                // This rule and the indoor 5 m/s rule are skipped when the previous fix was
                // rejected.
                isBadPoint = true;
                reason = "卡-前后两点间speed" + ValueUtils.formatNumber(speedSinceLast)
                        + "-ge20m/s";
            } else if (distSinceLast >= 20 && timeDiff < 1000) {
                isBadPoint = true;
                reason = "卡-前后两点间dis" + ValueUtils.formatNumber(distSinceLast)
                        + "-ge20米";
            } else if (isIndoor && speedSinceLast >= 5 && !lastBadPoint) {
                isBadPoint = true;
                reason = "卡-室内点speed-ge5m/s";
            } else if ("mars".equals(current.getProvider()) && Math.abs(speedSinceLast - current.getSpeed()) >= 5) {
                isBadPoint = true;
                reason = "卡-前后两点间speed和gps速度差异-ge5m/s";
            } else if (isIndoor && speedSinceLast >= indoorNetworkSpeedThreshold
                    && !"mars".equals(current.getProvider())) {
                isBadPoint = true;
                reason = "卡-室内网络点speed-ge15m/s";
            } else if (isIndoor && speedSinceLast >= indoorGpsSpeedThreshold
                    && "mars".equals(current.getProvider())) {
                isBadPoint = true;
                reason = "卡-室内gps点speed-ge20m/s";
            }

            // gps点结合gnss状态判断
            if ("mars".equals(current.getProvider()) && !isBadPoint && LocationController.getInstance().isGnssStatusEnabled()) {
                // GNSS quality can still reject a GPS fix that passed the rules above, but only
                // when satellites were seen and the status is at most 10 s old; a passing score
                // only rewrites reason.
                HashMap<String, Object> featureCache = FeatureCache.getFeatures();
                int totalSateCount = ValueUtils.getInt(featureCache.get("totalSateCount"), 0);
                long gnssStatusTimeStamp = ValueUtils.getLong(featureCache.get("gnssStatusTimeStamp"), 0L);
                double gnssStatusScore = ValueUtils.getDouble(featureCache.get("gnssStatusScore"), 10.0);
                obj.put("gnssStatusScore", ValueUtils.formatNumber(gnssStatusScore));
                if (totalSateCount > 0 && (System.currentTimeMillis() - gnssStatusTimeStamp <= 10000)) {
                    if (isIndoor) {
                        if (gnssStatusScore <= indoorGnssThreshold) {
                            reason = "放-室内gnss" + ValueUtils.formatNumber(gnssStatusScore) + "-le" + indoorGnssThreshold;
                        } else {
                            isBadPoint = true;
                            reason = "卡-室内gnss" + ValueUtils.formatNumber(gnssStatusScore) + "-gt" + indoorGnssThreshold;
                        }
                    } else {
                        if (gnssStatusScore <= outdoorGnssThreshold) {
                            reason = "放-室外gnss" + ValueUtils.formatNumber(gnssStatusScore) + "-le" + outdoorGnssThreshold;
                        } else {
                            isBadPoint = true;
                            reason = "卡-室外gnss" + ValueUtils.formatNumber(gnssStatusScore) + "-gt" + outdoorGnssThreshold;
                        }
                    }
                }
            }

            // 火星点在驾车或步行状态下直接放过
            if ("mars".equals(current.getProvider()) && fusionState.motionFlag != -1) {
                // A motionFlag other than −1 accepts a GPS fix here, overriding every rejection
                // above.
                isBadPoint = false;
                reason = "放-驾车或步行";
            }

            if (isBadPoint) {
                fusionState.continuousAcceptCount = 0;
                fusionState.continuousRejectCount++;
                LocateLogUtil.logLocation(current, "bad_point", "");
                // 连续卡点达到配置次数时放过
                if (fusionState.continuousRejectCount >= ReportConfig.getInstance(AppContextHolder.getContext()).getMaxContinuousRejectCount()) {
                    // Once rejections reach the configured maximum, this fix is accepted and both
                    // counters restart from this accept.
                    isBadPoint = false;
                    reason = "放-主流程连续卡点>60";
                    fusionState.continuousAcceptCount++;
                    fusionState.continuousRejectCount = 0;
                }
            } else {
                fusionState.continuousAcceptCount++;
                fusionState.continuousRejectCount = 0;
            }

            // lastBadPoint feeds the repeated-timestamp replay and the two speed rules on the next
            // fix.
            lastBadPoint = isBadPoint;
            obj.put("连续放点个数", fusionState.continuousAcceptCount);
            obj.put("连续卡点个数", fusionState.continuousRejectCount);
            obj.put("当前点是否飘点", isBadPoint);
            obj.put("判断原因", reason);
            return isBadPoint;
        } catch (Exception ex) {
            // On an exception the current isBadPoint is returned, and lastBadPoint and the
            // counters are not updated for this fix.
            LocateLogUtil.log("fusionLocation:" + ex.getMessage());
        }
        return isBadPoint;
    }
}

/*
 * Decides how a pending upload described by a ScheduleControlBlock is handled. It evaluates the
 * configurable HYBRID_SCHEDULE_RULE expression against device and network factors gathered by
 * buildFactors. schedule maps the integer result to one of three sub-schedulers (1 mobile, 2 wifi,
 * 3 on-device detection) or to a no-schedule result. For a chosen branch it sets the block's type,
 * state and expiry, saves the block, then passes one new OnceCallback to beforeSchedule and then
 * to schedule. The static getters return fallback values when system queries fail.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.autofuse.AlgRuntimeInfo;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.iotengine.bridge.EvaluateBridge;
import com.meituan.banma.matrix.iotengine.monitor.perf.PerfMonitor;
import com.meituan.banma.matrix.iotengine.monitor.perf.cpu.CpuSamplerFactory;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.iotengine.utils.NetworkUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class HybridScheduler implements Scheduler {

    /**
     * Code in this class reads this field without a null check, so it relies on
     * HybridScheduler$$Bind putting a default in place.
     */
    @SceneBind
    public TrafficLightConfig trafficLightConfig;

    /**
     * Each sub-scheduler is created once and reused by every schedule call, so timeoutMinutes is
     * overwritten on each call.
     */
    public ChainedScheduler mobileNetScheduler;
    public WifiScheduler wifiScheduler;
    public TrafficLightScheduler matrixDetectScheduler;

    public HybridScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8217814)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8217814);
            return;
        }
        SceneBinder.bind(this);
        mobileNetScheduler = new ChainedScheduler();
        wifiScheduler = new WifiScheduler();
        matrixDetectScheduler = new TrafficLightScheduler();
        matrixDetectScheduler.registerListeners();
    }

    /**
     * The callback gets 3 when the rule throws, and scheduleTimes is then left unchanged. It gets
     * -1000 when the result is not 1, 2 or 3. Otherwise the sub-scheduler reports through the
     * wrapper.
     */
    @Override
    public void schedule(ScheduleControlBlock ctrl, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ctrl, callback}, this, changeQuickRedirect, 7260522)) {
            PatchProxy.accessDispatch(new Object[]{ctrl, callback}, this, changeQuickRedirect, 7260522);
            return;
        }
        Map<String, Object> factors = buildFactors(ctrl);
        DefaultExpressionRuntime runtime = new DefaultExpressionRuntime(factors);
        runtime.registerFunctions(new EvaluateBridge(runtime));

        // -1 stays when the rule yields something other than a Number, which sends the call to the
        // default branch.
        int type = -1;
        try {
            Object value = runtime.evaluate(trafficLightConfig.HYBRID_SCHEDULE_RULE).value;
            if (value instanceof Number) {
                type = ((Number) value).intValue();
            }
        } catch (Throwable throwable) {
            Logger2.error("HybridScheduler", Log.getStackTraceString(throwable));
            // 未执行调度, 重置可调度状态
            callback.onResult(3, null);
            return;
        }

        // This increment comes after evaluation, so the rule sees the count from before this
        // attempt. With the default rule, scheduleTimes < 1 lets branch 1 run only on the first
        // attempt.
        ctrl.scheduleTimes++;
        Logger2.debug("HybridScheduler", "schedule type " + type);
        switch (type) {
            case 1: {
                ctrl.scheduleType = 1;
                // 更新ctrl
                ctrl.scheduleState = 1;
                // Dividing the corrected time by 60 and by 1000 puts the expiry on a minute scale.
                // For example, 6,000,000 gives minute 100, and adding a timeout of 2 gives 102.
                ctrl.scheduleExpireTime = TimeSync.getCorrectedTime() / 60 / 1000 + trafficLightConfig.MOBILE_NET_SCHEDULE_TIMEOUT;
                ctrl.saveToBoard();
                // 触发调度
                mobileNetScheduler.timeoutMinutes = trafficLightConfig.MOBILE_NET_SCHEDULE_TIMEOUT;
                // One wrapper is made per call and handed to both beforeSchedule and schedule, so
                // both steps report through the same object.
                BaseScheduler.OnceCallback onceCallback = mobileNetScheduler.new OnceCallback(callback);
                mobileNetScheduler.beforeSchedule(ctrl, onceCallback);
                mobileNetScheduler.schedule(ctrl, onceCallback);
                break;
            }
            case 2: {
                ctrl.scheduleType = 2;
                // 更新ctrl
                ctrl.scheduleState = 1;
                // The wifi branch ends five minutes before the SLA expiry rather than after a
                // fixed timeout. For example, slaExpireTime 200 at minute 150 gives an expiry of
                // 195 and a timeoutMinutes of 45.
                ctrl.scheduleExpireTime = ctrl.slaExpireTime - 5;
                ctrl.saveToBoard();
                // 触发调度
                wifiScheduler.timeoutMinutes = ctrl.scheduleExpireTime - TimeSync.getCorrectedTime() / 60 / 1000;
                // Reuses the status sampled in buildFactors, so the wifi scheduler sees the same
                // value the rule saw.
                wifiScheduler.wifiStatus = (Integer) factors.get("wifiStatus");
                BaseScheduler.OnceCallback onceCallback = wifiScheduler.new OnceCallback(callback);
                wifiScheduler.beforeSchedule(ctrl, onceCallback);
                wifiScheduler.schedule(ctrl, onceCallback);
                break;
            }
            case 3: {
                ctrl.scheduleType = 3;
                // 更新ctrl
                ctrl.scheduleState = 1;
                ctrl.scheduleExpireTime = TimeSync.getCorrectedTime() / 60 / 1000 + trafficLightConfig.MATRIX_DETECT_SCHEDULE_TIMEOUT;
                ctrl.saveToBoard();
                // 触发调度
                matrixDetectScheduler.timeoutMinutes = trafficLightConfig.MATRIX_DETECT_SCHEDULE_TIMEOUT;
                BaseScheduler.OnceCallback onceCallback = matrixDetectScheduler.new OnceCallback(callback);
                matrixDetectScheduler.beforeSchedule(ctrl, onceCallback);
                matrixDetectScheduler.schedule(ctrl, onceCallback);
                break;
            }
            default: {
                // Records that no route was picked; scheduleState and scheduleExpireTime keep
                // their earlier values.
                ctrl.scheduleType = 0;
                ctrl.saveToBoard();
                callback.onResult(-1000, null);
            }
        }
    }

    private Map<String, Object> buildFactors(ScheduleControlBlock ctrl) {
        if (PatchProxy.isSupport(new Object[]{ctrl}, this, changeQuickRedirect, 334360)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{ctrl}, this, changeQuickRedirect, 334360);
        }
        Map<String, Object> factors = new HashMap<>();
        // The network type is read once. Type 0 sets mobileNetStatus to 1 and type 1 sets
        // wifiStatus to 1; any other type sets both to 0.
        int netStatus = NetworkUtils.getNetworkType(AppContext.getContext());

        factors.put("mobileNetSwitch", trafficLightConfig.MOBILE_NET_SWITCH);
        factors.put("mobileNetLeftFlow", getMobileNetLeftFlow());
        factors.put("videoSize", ctrl.size);
        factors.put("mobileNetStatus", netStatus == 0 ? 1 : 0);
        factors.put("scheduleTimes", ctrl.scheduleTimes);

        // The default rule ignores the wifi factors, but a rule supplied through config can use
        // them.
        factors.put("wifiSwitch", TrafficLightConfig.WIFI_NET_SWITCH);
        factors.put("wifiStatus", netStatus == 1 ? 1 : 0);
        factors.put("wifiLastConnectTime", wifiScheduler.getLastConnectTime());
        factors.put("wifiUsuallyConnectTime", wifiScheduler.getUsuallyConnectTime());

        factors.put("slaLeftTime", ctrl.slaExpireTime - TimeSync.getCorrectedTime() / 60 / 1000);

        factors.put("matrixSwitch", trafficLightConfig.MATRIX_DETECT_SWITCH);
        factors.put("fuseStatus", getFuseStatus());
        factors.put("battery", getBatteryLevel());
        factors.put("appLeftMemory", getAppLeftMemory());
        factors.put("cpuUsage", getCpuUsage());
        factors.put("temperature", getTemperature());

        Logger2.debug("HybridScheduler", "schedule factor " + JsonUtils.toJson2(factors));
        return factors;
    }

    private double getMobileNetLeftFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11012253)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11012253);
        }
        // Uses the first element of the latest stored value only when that value is an array whose
        // first element is a Double. Anything else gives 1000, so with the default rule a video
        // size of up to 1000 passes the flow check.
        Object feature = FeatureManager.getInstance().getHistoricalFeature("mobile_net_left_flow", 1);
        if (feature != null && feature.getClass().isArray() && Array.get(feature, 0) instanceof Double) {
            return (double) Array.get(feature, 0);
        }
        return 1000;
    }

    private int getFuseStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4794025)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4794025);
        }
        AlgRuntimeInfo runtimeInfo = AlgTracker.getInstance().getRuntimeInfo("TRAFFIC_LIGHT_DETECT");
        // With no runtime info this reports 0, which lets the default rule's fuseStatus == 0
        // condition pass.
        return runtimeInfo != null ? runtimeInfo.fused : 0;
    }

    public static int getBatteryLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16566554)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16566554);
        }
        // A positive monitor reading is truncated, so 57.8 becomes 57. Otherwise EXTRA_LEVEL is
        // read from the sticky battery broadcast, which registerReceiver returns for a null
        // receiver.
        double batteryLevel = PerfMonitor.getInstance().getBatteryLevel();
        if (batteryLevel > 0) {
            return (int) batteryLevel;
        }

        try {
            Intent intent = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        } catch (Throwable throwable) {
            Logger2.error("HybridScheduler", "get battery level error " + throwable);
        }
        // Reached on any error, including a null intent. 50 passes the default rule's battery > 30
        // check.
        return 50;
    }

    public static long getAppLeftMemory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7203625)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7203625);
        }

        try {
            ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);

            Runtime rt = Runtime.getRuntime();
            long maxMem = rt.maxMemory() / 1024 / 1024;
            long usedMem = rt.totalMemory() / 1024 / 1024;
            long freeMem = rt.freeMemory() / 1024 / 1024;

            if (!mi.lowMemory) {
                // Each value is truncated to megabytes. For example, max 512, total 200 and free
                // 50 give 512 - 200 + 50 = 362.
                return maxMem - usedMem + freeMem;
            }

        } catch (Throwable throwable) {
            Logger2.error("HybridScheduler", "get app can use memory error " + throwable);
        }
        // Returned when the system reports low memory or a call throws; 0 fails the default rule's
        // appLeftMemory > 100 check.
        return 0;
    }

    public static float getTemperature() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2131972)) {
            return (float) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2131972);
        }
        try {
            Intent batteryIntent = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 355 becomes 35.5.
            return batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
        } catch (Throwable throwable) {
            Logger2.error("HybridScheduler", "get battery temperature error " + throwable);
        }
        // A failure gives 0, which still passes the default rule's temperature < 60 check.
        return 0;
    }

    public static float getCpuUsage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4936690)) {
            return (float) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4936690);
        }
        double cpuUsage = PerfMonitor.getInstance().getCpuUsage();
        if (cpuUsage > 0) {
            return (float) cpuUsage;
        }
        try {
            // A sampler result of 0 is returned as it is; only a thrown error falls through to 30,
            // which is below the default rule's limit of 70.
            return (float) CpuSamplerFactory.create().getCpuUsage();
        } catch (Throwable throwable) {
            Logger2.error("HybridScheduler", "get cpu usage error " + throwable);
        }
        return 30;    // 默认一个较为空闲的case
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}

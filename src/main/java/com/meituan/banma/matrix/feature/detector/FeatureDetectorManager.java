/*
 * Runs periodic anomaly checks over configured features on a dedicated handler thread in the
 * daemon process. init groups features by detect period into periodRules, sets the tick interval
 * from FeatureUtils.gcdAll over those periods (never below the default), and posts message 100.
 * Each handled message adds the interval to tickCount, calls runDetection and reposts itself.
 * runDetection gates on a start expression, then, for each period that divides tickCount, fetches
 * every feature's current value and passes it through six checks that append
 * FeatureDetectResultBean records to one shared list, which reportResults turns into event counts.
 */
package com.meituan.banma.matrix.feature.detector;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.feature.util.TemplateUtils;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionRegistry;
import com.meituan.banma.matrix.iotengine.expression.runtime.ExpressionResult;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 每个feature单独设置检测周期，合并为一个最大公约数的方式，起独立时钟和线程进行实时检测
 * descripe annomaly detect monitor for each feature for every place
 *
 */
public class FeatureDetectorManager {

    /**
     * Created lazily by getInstance, which re-checks inside the class lock so two threads that
     * both see null do not both construct it.
     */
    public static FeatureDetectorManager instance = null;

    public static FeatureDetectorManager getInstance() {
        if (instance == null) {
            synchronized (FeatureDetectorManager.class) {
                if (instance == null) {
                    instance = new FeatureDetectorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sum of every interval added so far by DetectHandler, in the same units as detectIntervalSec.
     * runDetection runs a period's rules only when tickCount is an exact multiple of that period,
     * so with interval 30 and periods 60 and 90, tick 60 runs the 60 group, tick 90 the 90 group,
     * tick 180 both.
     */
    public static long tickCount;

    /**
     * Returns the stored value so the caller can use it directly.
     */
    public static long setTickCount(long tickCount) {
        FeatureDetectorManager.tickCount = tickCount;
        return tickCount;
    }

    public static long getTickCount() {
        return tickCount;
    }

    /**
     * Read by DetectHandler on every message, so both the tick increment and the repost delay
     * follow any change init made.
     */
    public static int getDetectIntervalSec() {
        return detectIntervalSec;
    }

    /**
     * init only ever raises this through Math.max, so it stays at least 30. Periods 60 and 90 give
     * gcdAll 30 and keep 30; periods 20 and 40 give 20, raised to 30, so ticks are 30, 60, 90, 120
     * and the 20 group runs only at 60 and 120, the 40 group only at 120.
     */
    public static int detectIntervalSec = 30;

    //there are defaulted by 30

    public HandlerThread monitorThread;
    /**
     * Bound to monitorThread's looper; both are created together, once, inside init.
     */
    public DetectHandler monitorHandler;
    // 同时检测的特征 ，以时钟对齐
    public Map<Integer, Map<String, FeatureConfig.Config>> periodRules;

    /**
     * Shared budget for logFormatted and logThrowable; once it reaches
     * FeatureDetectConfig.MAX_LOG_NUM no more log lines are written, and nothing here resets it.
     */
    public int logCount = 0;

    public FeatureDetectorManager() {
        periodRules = new HashMap<>();
    }

    /**
     * Does nothing unless the detect switch is exactly 1 and the current process name equals
     * "daemon".
     */
    public void init() {
        if (FeatureDetectConfig.FEATURE_DETECT_SWITCH != 1 || !"daemon".equals(ProcessUtils2.getProcessName(AppContext.getContext()))) {
            return;
        }
        Logger2.error("FeatureDetectorManager", "start init");
        try {
            // get all features that need detect
            String[] features = FeatureDetectConfig.getDetectFeatureList();
            if (features == null || features.length == 0) {
                return;
            }

            // Features without a config, without an anomaly rule, or with a period of zero or less
            // are skipped; a key listed twice overwrites its own entry in its period map.
            for (String dbKey : features) {
                FeatureConfig.Config featureConfig = FeatureDetectConfig.findFeatureConfig(dbKey);
                if (featureConfig != null && featureConfig.anomalyDetectRule != null && featureConfig.anomalyDetectRule.detectPeriod > 0) {
                    if (!periodRules.containsKey(featureConfig.anomalyDetectRule.detectPeriod)) {
                        periodRules.put(featureConfig.anomalyDetectRule.detectPeriod, new HashMap<String, FeatureConfig.Config>());
                    }
                    periodRules.get(featureConfig.anomalyDetectRule.detectPeriod).put(dbKey, featureConfig);
                }
            }

            // With no usable rules, no thread or handler is started and runDetection is never
            // scheduled.
            if (periodRules.size() > 0) {
                Integer arr[] = new Integer[periodRules.size()];
                periodRules.keySet().toArray(arr);
                // The keys are the distinct detect periods, copied into an Integer array because
                // gcdAll takes one.
                detectIntervalSec = Math.max(FeatureUtils.gcdAll(arr), detectIntervalSec);
                // A second init call re-registers rules but, with the thread already present, does
                // not start another clock.
                if (null == monitorThread) {
                    monitorThread = new HandlerThread("FeatureMonitorManager");
                    monitorThread.start();
                    //开启线程
                    monitorHandler = new DetectHandler(monitorThread.getLooper());
                    //设置第一次检测的时间
                    monitorHandler.sendEmptyMessageDelayed(100, detectIntervalSec * 1000);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; rules put into periodRules before it stay there.
            Logger2.error("FeatureDetectorManager", e);
        }
    }

    /**
     * Drives the detection clock on monitorThread: message 100 advances tickCount, runs detection
     * and schedules itself again.
     */
    class DetectHandler extends Handler {

        public DetectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // The tick is advanced before detection, so the first run, fired one interval
                // after init, already sees tickCount equal to the interval.
                setTickCount(getTickCount() + getDetectIntervalSec());
                runDetection();
                // 继续开始下一次检测
                sendEmptyMessageDelayed(msg.what, getDetectIntervalSec() * 1000);
            }
        }
    }

    ;

    /**
     * detect features by the start dsl ,if the detect period of a feature is fulfilled start process
     */
    public void runDetection() {
        // Holds the start expression's result as 1, 0 or -1 from toCheckResult.
        int startResult;
        try {
            // An empty start expression disables detection for the whole tick without any report.
            if (TextUtils.isEmpty(FeatureDetectConfig.FEATURE_DETECT_START_DSL)) {
                return;
            }
            // evaluate the startResult
            startResult = toCheckResult(TemplateUtils.evaluateExpression(FeatureDetectConfig.FEATURE_DETECT_START_DSL, null));
        } catch (Exception e) {
            // A start expression that throws is reported once as featureConfigError directly,
            // bypassing the result list.
            FeatureDetectResultBean resultBean = new FeatureDetectResultBean(
                    "FEATURE_DETECT_START_DSL",
                    "featureConfigError", 1);
            IotEngineMonitorNew.getInstance().addEventCount("matrix_feature_monitor", resultBean.toMap(), resultBean.count);
            return;
        }
        // Both 0 (false) and -1 (unreadable result) skip the tick silently.
        if (startResult != 1) {
            return;
        }
        List<FeatureDetectResultBean> resultBeanList = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, FeatureConfig.Config>> periodRuleItem : periodRules.entrySet()) {
            int period = periodRuleItem.getKey();
            // A period group runs only on ticks that are its multiples and only when it holds
            // rules.
            if (period > 0 && tickCount % period == 0 && periodRuleItem.getValue() != null && periodRuleItem.getValue().size() > 0) {
                for (Map.Entry<String, FeatureConfig.Config> entry : periodRuleItem.getValue().entrySet()) {
                    String dbKey = entry.getKey();
                    FeatureConfig.Config featureConfig = entry.getValue();
                    if (TextUtils.isEmpty(dbKey)) {
                        continue;
                    }
                    // The value fetched here is the single input all six checks share for this key
                    // and tick.
                    Object feature = FeatureManager.getInstance().getCurrentFeatureVersion(dbKey, period);
                    // Every check appends to the same list and returns early unless its opSwitch
                    // bit is set: 0x1 frequency, 0x2 null, 0x4 format, 0x8 range, 0x10 variance,
                    // 0x20 repeat.
                    checkFrequency(dbKey, feature, period, featureConfig, resultBeanList);
                    checkNullCount(dbKey, feature, featureConfig, resultBeanList);
                    checkFormat(dbKey, feature, featureConfig, resultBeanList);
                    checkRange(dbKey, feature, featureConfig, resultBeanList);
                    checkVariance(dbKey, feature, featureConfig, resultBeanList);
                    checkRepeat(dbKey, feature, featureConfig, resultBeanList);
                }
            }
        }

        //异常特征上报
        reportResults(resultBeanList);
    }

    /**
     * 检查特征是否可用
     *
     * @param feature        特征值
     * @param config         配置项
     * @param tickCountTimes 检测周期
     */
    public void checkFrequency(String key, Object feature, int tickCountTimes, FeatureConfig.Config config, List<FeatureDetectResultBean> resultBeanList) {
        // Runs only with opSwitch bit 0x1 and a produceRule holding "frequency" or
        // "compatibleFrequency".
        if (null != config && 0 != (config.anomalyDetectRule.opSwitch & 0x1) && config.produceRule != null
                && ((null != config.produceRule.get("frequency")) || (null != config.produceRule.get("compatibleFrequency")))) {
            // A null feature is reported as featureMiss before any bound is computed.
            if (null == feature) {
                // 没有label
                resultBeanList.add(new FeatureDetectResultBean(key, "featureMiss", 1));
                return;
            }
            int frequencyLimit = config.produceRule.get("frequency") == null ? 0 : config.produceRule.get("frequency");
            int compatibleFrequencyLimit = config.produceRule.get("compatibleFrequency") == null ? 0 : config
                    .produceRule.get("compatibleFrequency");
            // A null result, from both limits being zero or less or a zero period, becomes
            // featureConfigError.
            int[] frequencyBound = computeFrequencyBounds(frequencyLimit, compatibleFrequencyLimit, tickCountTimes);
            if (frequencyBound == null || frequencyBound.length < 2) {
                resultBeanList.add(new FeatureDetectResultBean(key, "featureConfigError", 1));
                return;
            }
            int featureCount = 0;
            // Counts values: a List's size, an array's length, otherwise a single value counts as
            // 1.
            if (feature instanceof List) {
                featureCount = ((List) feature).size();
            } else if (feature.getClass().isArray()) {
                featureCount = Array.getLength(feature);
            } else {
                featureCount = 1;
            }
            // Example: period 60, frequency 5000 and compatibleFrequency 2000 give bounds 11 and
            // 31; 32 values report featureExceed, 10 report featureMiss, and 11 to 31 report
            // nothing.
            if (featureCount > frequencyBound[1]) {
                //异常数据上报
                resultBeanList.add(new FeatureDetectResultBean(key, "featureExceed", 1));
            } else if (featureCount < frequencyBound[0]) {
                //异常数据上报
                resultBeanList.add(new FeatureDetectResultBean(key, "featureMiss", 1));
            }

        }
    }

    /**
     * Counts null-like elements of a List or array when opSwitch bit 0x2 is set; a single value or
     * a null feature is not checked here.
     */
    public void checkNullCount(String key, Object feature, FeatureConfig.Config config, List<FeatureDetectResultBean> resultBeanList) {
        if (0 == (config.anomalyDetectRule.opSwitch & 0x2)) {
            //特征丢失检测
            return;
        }
        try {
            int errCount = 0;
            if (feature instanceof List) {
                //特征丢失NotNull判断
                for (Object item : (List) feature) {
                    // Each element adds 1 minus the validate result, so a result of 1 adds nothing
                    // and 0 adds one error.
                    int detectVal = FeatureUtils.validate(item, 0);
                    errCount += 1 - detectVal; //若为空则错误计1
                }
            } else if (feature != null && feature.getClass().isArray()) {
                int featureCount = Array.getLength(feature);
                for (int i = 0; i < featureCount; ++i) {
                    int detectVal = FeatureUtils.validate(Array.get(feature, i), 0);
                    errCount += 1 - detectVal; //若为空则错误计1
                }
            }
            // One event carries the total as its count, e.g. three failing elements give count 3.
            if (errCount > 0) {
                //异常数据上报
                resultBeanList.add(new FeatureDetectResultBean(key, "featureHasNull", errCount));
            }
        } catch (Exception e) {
            logThrowable(e);
        }
    }

    public void checkFormat(
            String key,
            Object feature,
            FeatureConfig.Config config,
            List<FeatureDetectResultBean> resultBeanList) {
        // Needs a non-empty formatDSL and opSwitch bit 0x4; only List or array elements are
        // evaluated.
        if (null == config || null == config.anomalyDetectRule || TextUtils.isEmpty(config.anomalyDetectRule.formatDSL)
                || 0 == (config.anomalyDetectRule.opSwitch & 0x4)) {
            //格式不一致检测
            return;
        }
        try {
            int errCount = 0, configErrCount = 0;
            if (feature instanceof List) {
                for (Object item : (List) feature) {
                    // evaluateFormat returns 0 for a format mismatch, counted per element, and -1
                    // for an unreadable result, counted separately.
                    int detectVal = evaluateFormat(item, config);
                    errCount += detectVal == 0 ? 1 : 0;
                    configErrCount += detectVal == -1 ? 1 : 0;
                }
            } else if (feature != null && feature.getClass().isArray()) {
                int featureCount = Array.getLength(feature);
                for (int i = 0; i < featureCount; ++i) {
                    int detectVal = evaluateFormat(Array.get(feature, i), config);
                    errCount += detectVal == 0 ? 1 : 0;
                    configErrCount += detectVal == -1 ? 1 : 0;
                }
            }
            if (errCount > 0) {
                //异常数据上报
                resultBeanList.add(new FeatureDetectResultBean(key, "featureFormatError", errCount));
            }
            // However many elements hit -1, only one featureConfigError is added, and its log line
            // is subject to the shared log budget.
            if (configErrCount > 0) {
                //配置错误检测
                resultBeanList.add(new FeatureDetectResultBean(key, "featureConfigError", 1));
                logFormatted("featureFormatConfigError with key: %s", key);
            }
        } catch (Exception e) {
            // A throw during evaluation is treated as a configuration problem, not as bad data.
            resultBeanList.add(new FeatureDetectResultBean(key, "featureConfigError", 1));
            logThrowable(e);
        }
    }

    public void checkRange(
            String key,
            Object feature,
            FeatureConfig.Config config,
            List<FeatureDetectResultBean> resultBeanList) {
        // Needs opSwitch bit 0x8, a dataType and at least one range in the rule.
        if (null == config || null == config.dataType || null == config.anomalyDetectRule
                || 0 == (config.anomalyDetectRule.opSwitch & 0x8) || null == config.anomalyDetectRule.range
                || 0 == config.anomalyDetectRule.range.size()) {
            //范围检测
            return;
        }
        try {
            // Substring matching lets types such as "int[]" or "List<Integer>" through;
            // non-numeric write types skip the check.
            String writeType = config.dataType.get("writeType");
            if (TextUtils.isEmpty(writeType) || !(writeType.contains("int") || writeType.contains("Integer") ||
                    writeType.contains("float") || writeType.contains("Float") ||
                    writeType.contains("double") || writeType.contains("Double"))) {
                return;
            }
            List<Double[]> rangeList = config.anomalyDetectRule.range;
            // A collection write type checks each element against every range with checkRanges;
            // otherwise each element is checked against the first range alone.
            boolean isList = writeType.contains("[]") || writeType.contains("List");
            int errCount = 0, configErrCount = 0;
            if (feature instanceof List) {
                for (Object item : (List) feature) {
                    int detectVal = isList ?
                            FeatureUtils.checkRanges(item, rangeList) :
                            FeatureUtils.checkRange(item, rangeList.get(0));
                    errCount += detectVal == 0 ? 1 : 0;
                    configErrCount += detectVal == -1 ? 1 : 0;
                }
            } else if (feature != null && feature.getClass().isArray()) {
                int featureCount = Array.getLength(feature);
                for (int i = 0; i < featureCount; ++i) {
                    int detectVal = isList ?
                            FeatureUtils.checkRanges(Array.get(feature, i), rangeList) :
                            FeatureUtils.checkRange(Array.get(feature, i), rangeList.get(0));
                    errCount += detectVal == 0 ? 1 : 0;
                    configErrCount += detectVal == -1 ? 1 : 0;
                }
            }
            if (errCount > 0) {
                //异常数据上报
                resultBeanList.add(new FeatureDetectResultBean(key, "featureRangeError", errCount));
            }
            if (configErrCount > 0) {
                //配置错误检测
                resultBeanList.add(new FeatureDetectResultBean(key, "featureConfigError", 1));
            }
        } catch (Exception e) {
            // Unlike checkFormat, a throw here is only logged and adds no featureConfigError.
            logThrowable(e);
        }
    }

    public void checkVariance(
            String key,
            Object feature,
            FeatureConfig.Config config,
            List<FeatureDetectResultBean> resultBeanList) {
        // Needs a non-null feature, opSwitch bit 0x10 and a positive varianceScale.
        if (null == feature || null == config || null == config.dataType || null == config.anomalyDetectRule
                || 0 == (config.anomalyDetectRule.opSwitch & 0x10) || 0 >= config.anomalyDetectRule.varianceScale) {
            //方差检测
            return;
        }
        String writeType = config.dataType.get("writeType");
        // Exact matches only, so collection write types such as "int[]" return here; only scalar
        // numeric types go on to the variance of the fetched sequence.
        if (TextUtils.isEmpty(writeType) || !(writeType.equals("int") || writeType.equals("Integer") ||
                writeType.equals("float") || writeType.equals("Float") ||
                writeType.equals("double") || writeType.equals("Double"))) {
            return;
        }
        try {
            double var = 0;
            Number list[] = null;
            // Array elements are read with Array.getDouble, which widens primitive numbers; a List
            // is copied into a Number array, so a non-number element throws and is only logged.
            if (feature.getClass().isArray()) {
                int featureCount = Array.getLength(feature);
                list = new Number[featureCount];
                for (int i = 0; i < featureCount; ++i) {
                    list[i] = Array.getDouble(feature, i);
                }
            } else if (feature instanceof List) {
                list = new Number[((List) feature).size()];
                ((List) feature).toArray(list);
            }
            // An empty or non-collection feature leaves the variance at 0, which can never trigger
            // a report.
            if (list != null && list.length > 0) {
                var = FeatureUtils.variance(list);
            }
            // Reports when scale times variance exceeds 1, with the product truncated as count:
            // variance 0.5 at scale 4 gives count 2, while variance 0.3 at scale 3 gives 0.9 and
            // no report.
            if (config.anomalyDetectRule.varianceScale * var > 1.0d) {
                resultBeanList.add(new FeatureDetectResultBean(key, "featureVariance", (int) (config.anomalyDetectRule.varianceScale * var)));
            }
        } catch (Exception e) {
            logThrowable(e);
        }
    }

    public void checkRepeat(
            String key,
            Object feature,
            FeatureConfig.Config config,
            List<FeatureDetectResultBean> resultBeanList) {
        // Needs opSwitch bit 0x20 and a non-empty equalDSL; collections of size one and single
        // values return without a report.
        if (null == feature || null == config || null == config.anomalyDetectRule
                || 0 == (config.anomalyDetectRule.opSwitch & 0x20) || TextUtils.isEmpty(config.anomalyDetectRule.equalDSL)) {
            //重复检测
            return;
        }
        try {
            // The expression sees the first item as "lastFeature" and the current item as
            // "newFeature".
            if (feature instanceof List && ((List) feature).size() > 1) {
                int featureSize = ((List) feature).size();
                Map<String, Object> params = new ArrayMap<>();
                // Every later item is compared with the first one, not with its neighbour, so the
                // feature counts as repeated only if all items match the first. The first
                // non-matching item ends the check without a report, and a -1 result ends it with
                // only the config error.
                params.put("lastFeature", ((List) feature).get(0));
                for (int i = 1; i < featureSize; ++i) {
                    params.put("newFeature", ((List) feature).get(i));
                    ExpressionResult detectVal = TemplateUtils.evaluateExpression(config.anomalyDetectRule.equalDSL, params);
                    // 1 goes on to the next item, 0 ends the check with no report, and -1 adds
                    // featureConfigError and then ends it through the check below.
                    switch (toCheckResult(detectVal)) {
                        case -1: {
                            resultBeanList.add(new FeatureDetectResultBean(key, "featureConfigError", 1));
                            logFormatted("featureRepeatConfig error with key: %s, params", key, params);
                        }
                        break;
                        case 0:
                            return; //一旦有不重复的就直接返回，不用继续监控了
                        default: {
                        }
                    }
                    if (toCheckResult(detectVal) == -1) {
                        return;
                    }
                }

            } else if (feature.getClass().isArray() && Array.getLength(feature) > 1) {
                int featureSize = Array.getLength(feature);
                Map<String, Object> params = new ArrayMap<>();
                params.put("lastFeature", Array.get(feature, 0));
                for (int i = 1; i < featureSize; ++i) {
                    params.put("newFeature", Array.get(feature, i));
                    // The array branch passes FunctionRegistry.commonEqualFunction to the
                    // evaluation; the List branch does not.
                    ExpressionResult detectVal = TemplateUtils.evaluateExpression(config.anomalyDetectRule.equalDSL, params, FunctionRegistry.commonEqualFunction);
                    switch (toCheckResult(detectVal)) {
                        case -1: {
                            resultBeanList.add(new FeatureDetectResultBean(key, "featureConfigError", 1));
                            logFormatted("featureRepeatConfig error with key: %s, params", key, params);
                        }
                        break;
                        case 0:
                            return; //一旦有不重复的就直接返回，不用继续监控了
                        default: {
                        }
                    }
                    if (toCheckResult(detectVal) == -1) {
                        return;
                    }
                }
            } else {
                // A scalar, or a collection with fewer than two items, returns with no report.
                return;
            }
            //异常数据上报
            resultBeanList.add(new FeatureDetectResultBean(key, "featureRepeat", 1));
        } catch (Exception e) {
            // A throw from the expression is reported as featureConfigError and no featureRepeat
            // is added.
            resultBeanList.add(new FeatureDetectResultBean(key, "featureConfigError", 1));
            logThrowable(e);
        }
    }

    /**
     * Turns the two limits into an expected value-count range for one period: each positive limit
     * yields cycle*1000/limit values, a missing limit yields 0, and the range widens by one on
     * each side.
     */
    private static int[] computeFrequencyBounds(int freq, int compatibleFreq, int cycle) {
        // Null return makes checkFrequency report featureConfigError.
        if (freq <= 0 && compatibleFreq <= 0) {
            return null;
        }
        if (cycle == 0) {
            return null;
        }
        int[] ret = {0, 0};
        int freqCount;
        if (freq <= 0) {
            freqCount = 0;
        } else {
            // Integer division: cycle 60 with limit 7000 gives 60000/7000 = 8.
            freqCount = cycle * 1000 / freq;
        }
        int compatibleFreqCount;
        if (compatibleFreq <= 0) {
            compatibleFreqCount = 0;
        } else {
            compatibleFreqCount = cycle * 1000 / compatibleFreq;
        }
        // When only one limit is set the other counts 0, so the lower bound is -1 and featureMiss
        // can then only come from a null feature; frequency 5000 alone over 60 gives bounds -1 and
        // 13.
        ret[0] = Math.min(freqCount, compatibleFreqCount) - 1;
        ret[1] = Math.max(freqCount, compatibleFreqCount) + 1;
        return ret;
    }

    //-1:配置错误, 0:不符合规范，1：符合规范
    private int evaluateFormat(Object item, FeatureConfig.Config config) {
        // A null element is deliberately accepted here; checkNullCount is where nulls are counted.
        if (null == item) {
            // 不判断空
            return 1;
        }
        Map<String, Object> params = new ArrayMap<>();
        // The format expression reads the element under the name "value".
        params.put("value", item);
        ExpressionResult detectVal = TemplateUtils.evaluateExpression(config.anomalyDetectRule.formatDSL, params);
        return toCheckResult(detectVal);
    }

    /**
     * Each bean becomes one event count under "matrix_feature_monitor", using the bean's own
     * count; a null or empty list does nothing.
     */
    public static void reportResults(List<FeatureDetectResultBean> resultBeanList) {
        if (resultBeanList == null || resultBeanList.size() == 0) {
            return;
        }
        for (FeatureDetectResultBean resultBean : resultBeanList) {
            IotEngineMonitorNew.getInstance().addEventCount("matrix_feature_monitor", resultBean.toMap(), resultBean.count);
        }
    }

    /**
     * Maps an expression result to the three-state code used by every check.
     */
    private int toCheckResult(ExpressionResult detectVal) {
        //-1:配置错误, 0:不符合规范，1：符合规范
        if (detectVal != null && ((detectVal.value instanceof Number && ((Number) detectVal.value).doubleValue() > 0) || Objects.equals(detectVal.value, true))) {
            return 1;
        }
        // Zero, a negative number or Boolean false means 0; a null result, a null value, a string
        // or NaN, which is neither above nor at-or-below zero, falls through to -1.
        if (detectVal != null && ((detectVal.value instanceof Number && ((Number) detectVal.value).doubleValue() <= 0) || Objects.equals(detectVal.value, false))) {
            return 0;
        }
        return -1;
    }

    /**
     * Non-string arguments are converted with JsonUtils.toJson2 before formatting; each call that
     * writes uses one unit of the shared logCount budget.
     */
    private void logFormatted(String fmt, Object... args) {
        if (logCount >= FeatureDetectConfig.MAX_LOG_NUM) {
            return;
        }
        ++logCount;
        if (args.length > 0) {
            Object[] params = new Object[args.length];
            for (int i = 0; i < args.length; ++i) {
                params[i] = args[i] instanceof String ? args[i] : JsonUtils.toJson2(args[i]);
            }
            Logger2.error("FeatureDetectorManager", String.format(fmt, params));
        } else {
            Logger2.error("FeatureDetectorManager", fmt);
        }
    }

    /**
     * Writes the full stack trace as one error line, drawing from the same budget as logFormatted.
     */
    private void logThrowable(Throwable throwable) {
        if (logCount >= FeatureDetectConfig.MAX_LOG_NUM) {
            return;
        }
        ++logCount;
        Logger2.error("FeatureDetectorManager", Log.getStackTraceString(throwable));
    }

}

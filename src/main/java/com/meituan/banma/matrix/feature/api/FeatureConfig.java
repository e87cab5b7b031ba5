/*
 * Bean for feature settings keyed by feature name. Each Config holds production rules, a sub-key
 * list with a type for each sub-key, persistence flags and an anomaly-detection rule.
 */
package com.meituan.banma.matrix.feature.api;

import android.support.annotation.Keep;
import android.util.ArrayMap;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.HashMap;
import java.util.List;

@Keep
public class FeatureConfig extends BaseBean{
    public HashMap<String,Config> result;
    @Keep
    public static class Config{
        public String key;
        public ArrayMap<String, Integer> produceRule;
        public String keyList;//分割的子key

        // <key,type>
        // 表示子key的类型
        public ArrayMap<String,String> dataType;

        public ArrayMap<String,Integer> persistent;
        public int isPersistent;
        public DetectConfig anomalyDetectRule;//异常检测规则
    }
    @Keep
    public static class DetectConfig{
        /**
         * (1<<6)-1 is 63, binary 111111, so all six low switch bits are on unless the JSON
         * overrides them.
         */
        public int opSwitch = (1<<6) - 1 ;//默认全开
        public List<Double[]> range;
        public String equalDSL;
        public int varianceScale;
        public int detectPeriod;
        public String formatDSL;
    }
}

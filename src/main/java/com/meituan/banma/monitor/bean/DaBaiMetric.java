/*
 * Aggregated metric record whose kvs map collects every value reported under each key, alongside a
 * timestamp and tags.
 */
package com.meituan.banma.monitor.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
点糯监控计量模型
 */
public class DaBaiMetric extends BaseBean{

    public int ts;//收集时间戳
    public Map<String, List<Integer>> kvs;//聚合指标
    public Map<String, Object> tags;//标签

    public DaBaiMetric(){
        kvs = new HashMap<>();
        tags = new HashMap<>();
    }

    /**
     * Values for a repeated key are appended in call order; addKV("a", 3) then addKV("a", 5) gives
     * [3, 5].
     */
    public void addKV(String key, int value){
        if(kvs.containsKey(key)){
            kvs.get(key).add(value);
        } else {
            List<Integer> values = new ArrayList<>();
            values.add(value);
            kvs.put(key, values);
        }
    }
}

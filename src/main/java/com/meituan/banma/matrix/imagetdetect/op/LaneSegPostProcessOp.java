/*
 * Converts native lane-segmentation output into maps. checkArgs expects six Numbers and an int[]
 * map, execute truncates the numbers to ints and hands everything to native lane post-processing,
 * and toResultMap reshapes the native result.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import com.google.common.collect.ImmutableMap;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.imageop.imageop.LaneSegResult;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaneSegPostProcessOp extends BaseIotFunction {

    @Override
    public String getName() {
        return "laneSegPostProcess";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // True only for exactly seven arguments whose first six are Numbers and whose last is an
        // int[]. The ternary simply inverts the combined mismatch test.
        return args.length != 7 || !(args[0] instanceof Number) || !(args[1] instanceof Number)
                || !(args[2] instanceof Number) || !(args[3] instanceof Number) || !(args[4] instanceof Number)
                || !(args[5] instanceof Number) || !(args[6] instanceof int[]) ? false : true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        int width = ((Number) args[0]).intValue();
        int height = ((Number) args[1]).intValue();
        int channel = ((Number) args[2]).intValue();
        int category = ((Number) args[3]).intValue();
        int part_category = ((Number) args[4]).intValue();
        int p = ((Number) args[5]).intValue();
        int[] feedMap = (int[]) args[6];
        LaneSegResult msg = ImageOpNative.native_LaneSegPostProcess(width, height, channel, category, part_category, p, feedMap);
        return toResultMap(msg);
    }

    @Override
    public Object getDefaultResult() {
        return null;
    }

    /**
     * Each lane becomes a HashMap holding its lane_class and coordinates as returned natively. The
     * list is stored under "lanes_info" beside "cw_area" copied from the result, and a null result
     * or null lane list yields null.
     */
    public Map toResultMap(LaneSegResult msg) {
        if (msg != null && msg.lanes_info != null) {
            List<Map<String, Object>> lanesInfoList = new ArrayList<>();
            for (int i = 0; i < msg.lanes_info.size(); i++) {
                Map<String, Object> lane_info = new HashMap<>();
                lane_info.put("lane_class", msg.lanes_info.get(i).lane_class);
                lane_info.put("coordinates", msg.lanes_info.get(i).coordinates);
                lanesInfoList.add(lane_info);
            }
            return ImmutableMap.of("lanes_info", lanesInfoList, "cw_area", msg.cw_area);
        } else {
            return null;
        }
    }
}

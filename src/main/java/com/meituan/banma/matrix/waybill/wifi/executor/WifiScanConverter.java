/*
 * Static helpers that turn scan lists and stored vector strings into the maps the Wi-Fi judges
 * pass to EdgeCalculator.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.utils.Md5Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据结构转换器
 */
public final class WifiScanConverter {

    public static Map<String, Long> toBssidMap(List<ScanResult> scanResults) {
        Map<String, Long> wifismap = new HashMap<>();
        // Null or empty input gives an empty map. Otherwise keys are hashed lowercased BSSIDs, and
        // a repeated BSSID keeps the last level.
        if (scanResults == null || scanResults.isEmpty()) {
            return wifismap;
        }
        for (ScanResult result : scanResults) {
            wifismap.put(Md5Utils.md5Hex(result.BSSID.toLowerCase()), (long) result.level);
        }
        return wifismap;
    }

    public static Map<Long, Double> parseVector(String vector) {
        // The format is index:weight pairs separated by semicolons; for example, "12:0.5;40:1.25"
        // gives {12=0.5, 40=1.25}. An entry lacking a colon or a numeric part throws.
        String[] subVector = vector.split(";");
        Map<Long, Double> map = new HashMap<>();
        for (String sub : subVector) {
            String[] indexWeiget = sub.split(":");
            map.put(Long.parseLong(indexWeiget[0]), Double.parseDouble(indexWeiget[1]));
        }
        return map;
    }
}

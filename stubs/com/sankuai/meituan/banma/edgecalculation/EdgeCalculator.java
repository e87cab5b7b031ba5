// Stand-in for the vendor WiFi-similarity algorithm (com.sankuai.meituan.banma.edgecalculation.EdgeCalculator),
// whose code is absent: a plain weighted cosine similarity between the scanned WiFi and the model's vector.
package com.sankuai.meituan.banma.edgecalculation;

import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiIndexWeight;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiInfoEntity;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class EdgeCalculator {

    /** RSSI (dBm) to a weight in (0, 1]. */
    private static double signal(Long rssi) {
        double level = rssi == null ? -100 : rssi;
        return Math.max(0.01, Math.min(1.0, (level + 100) / 70.0));
    }

    /** Destination model: model WiFi (mac → index, idf), one POI vector (index → weight), the scan (mac → rssi). */
    public static LocationSnapshot calculate(Map<String, WifiIndexWeight> wifis, Map<Long, Double> vector,
            Map<String, Long> scan, double threshold, double intersectRatio) {
        double dot = 0, scanNorm = 0, vecNorm = 0;
        int hit = 0;
        for (Double w : vector.values()) {
            vecNorm += w * w;
        }
        for (Map.Entry<String, Long> e : scan.entrySet()) {
            WifiIndexWeight iw = wifis.get(e.getKey());
            double idf = iw == null ? 1.0 : iw.idf;
            double s = signal(e.getValue()) * idf;
            scanNorm += s * s;
            if (iw != null && vector.containsKey((long) iw.index)) {
                dot += s * vector.get((long) iw.index);
                hit++;
            }
        }
        double ratio = vector.isEmpty() ? 0 : (double) hit / vector.size();
        return snapshot(0, cosine(dot, scanNorm, vecNorm), ratio, threshold, intersectRatio);
    }

    /** POI model: shop WiFi (mac → weight, idf), the scan (mac → rssi); unknown scanned WiFi take defaultIdf. */
    public static LocationSnapshot calculate(Map<String, ? extends WifiInfoEntity> shop, Map<String, Long> scan,
            double threshold, double defaultIdf) {
        double dot = 0, scanNorm = 0, shopNorm = 0;
        int hit = 0;
        for (WifiInfoEntity w : shop.values()) {
            shopNorm += w.weight * w.weight;
        }
        for (Map.Entry<String, Long> e : scan.entrySet()) {
            WifiInfoEntity w = shop.get(e.getKey());
            double s = signal(e.getValue()) * (w == null ? defaultIdf : w.idf);
            scanNorm += s * s;
            if (w != null) {
                dot += s * w.weight;
                hit++;
            }
        }
        double ratio = shop.isEmpty() ? 0 : (double) hit / shop.size();
        return snapshot(1, cosine(dot, scanNorm, shopNorm), ratio, threshold, 0);
    }

    /** Share of the cached MACs seen in the scan; inside when at least half are seen. */
    public static LocationSnapshot calculateOverlap(Set<String> scanned, Collection<String> cached) {
        int hit = 0;
        for (String mac : cached) {
            if (scanned.contains(mac)) {
                hit++;
            }
        }
        double ratio = cached.isEmpty() ? 0 : (double) hit / cached.size();
        return snapshot(1, ratio, ratio, 0.5, 0);
    }

    private static double cosine(double dot, double a, double b) {
        return a <= 0 || b <= 0 ? 0 : dot / Math.sqrt(a * b);
    }

    private static LocationSnapshot snapshot(int type, double score, double ratio, double threshold, double minRatio) {
        LocationSnapshot s = new LocationSnapshot();
        s.type = type;
        s.score = score;
        s.ratio = ratio;
        s.state = score >= threshold && ratio >= minRatio ? 1 : 0;
        return s;
    }
}

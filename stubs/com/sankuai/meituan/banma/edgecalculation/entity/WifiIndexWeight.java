// Stand-in for the vendor edge-calculation SDK: a model WiFi's index in the POI vectors and its idf.
package com.sankuai.meituan.banma.edgecalculation.entity;

public class WifiIndexWeight {
    public final int index;
    public final double idf;

    public WifiIndexWeight(int index, double idf) {
        this.index = index;
        this.idf = idf;
    }
}

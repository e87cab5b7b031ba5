// Stand-in for the vendor edge-calculation SDK (com.sankuai.meituan.banma.edgecalculation): a shop WiFi's weight and idf.
package com.sankuai.meituan.banma.edgecalculation.entity;

public class WifiInfoEntity {
    public double weight;
    public double idf;

    public WifiInfoEntity(double weight, double idf) {
        this.weight = weight;
        this.idf = idf;
    }
}

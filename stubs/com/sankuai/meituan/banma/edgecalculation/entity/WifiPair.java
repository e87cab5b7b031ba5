// Stand-in for the vendor edge-calculation SDK: a shop WiFi entry (weight, idf) as the model text gives it.
package com.sankuai.meituan.banma.edgecalculation.entity;

public class WifiPair extends WifiInfoEntity {
    public WifiPair(double weight, double idf) {
        super(weight, idf);
    }
}

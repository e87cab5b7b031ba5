package com.meituan.banma.matrix.collect.satellite;

import android.support.annotation.Keep;

/**
 * 卫星信息
 */
@Keep
public class SatelliteBean {

    /**
     * 可见卫星信息，每颗卫星一条
     */
    public String[] gsv;


    /**
     * 由 GSA 语句解析出的精度因子（DOP）信息
     */
    public String gsa;
}

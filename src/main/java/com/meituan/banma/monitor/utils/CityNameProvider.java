package com.meituan.banma.monitor.utils;

import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.bean.AddressCacheInfo;

/**
 * City name for the monitor's common tags: the city of the rider's last cached address, "" without one.
 */
public class CityNameProvider {
    private static final CityNameProvider INSTANCE = new CityNameProvider();

    public static CityNameProvider getInstance() {
        return INSTANCE;
    }

    public String getCityName(String userId) {
        AddressCacheInfo info = CsiInfoHelper.getAddressCache();
        return info == null || info.city == null ? "" : info.city;
    }
}

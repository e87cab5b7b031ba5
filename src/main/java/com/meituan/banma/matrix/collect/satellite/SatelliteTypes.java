package com.meituan.banma.matrix.collect.satellite;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.banma.matrix.collect.satellite.model.SatelliteSystem;

/**
 * 卫星类型映射工具类
 */
public class SatelliteTypes {
    // Android 的 SatelliteSystemCode 转换
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static SatelliteSystem fromCode(int code) {
        // Codes 1 to 7 follow the GnssStatus constellation numbering; 0 and any other value give
        // UNKNOWN.
        switch (code) {
            case 1:
                return SatelliteSystem.NAVSTAR;
            case 2:
                return SatelliteSystem.SBAS;
            case 3:
                return SatelliteSystem.GLONASS;
            case 4:
                return SatelliteSystem.QZSS;
            case 5:
                return SatelliteSystem.BEIDOU;
            case 6:
                return SatelliteSystem.GALILEO;
            case 7:
                return SatelliteSystem.IRNSS;
            default:
                return SatelliteSystem.UNKNOWN;
        }
    }

    // 转换回数值标识
    public static int toCode(SatelliteSystem system) {
        // Inverse of fromCode: UNKNOWN gives 0, which fromCode maps back to UNKNOWN. A null system
        // throws NullPointerException.
        switch (system) {
            case NAVSTAR:
                return 1;
            case SBAS:
                return 2;
            case GLONASS:
                return 3;
            case QZSS:
                return 4;
            case BEIDOU:
                return 5;
            case GALILEO:
                return 6;
            case IRNSS:
                return 7;
            default:
                return 0;
        }
    }
}

/*
 * Translates between Android GnssStatus constellation codes and the SatelliteSystem enum in both
 * directions, with GPS mapped to NAVSTAR. Any value without a matching case falls back to UNKNOWN
 * on either side, so a code outside the seven listed constellations comes back from a round trip
 * through fromCode and toCode as CONSTELLATION_UNKNOWN.
 */
package com.meituan.banma.matrix.collect.satellite;

import android.location.GnssStatus;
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
        // Requires API 24 because the GnssStatus constellation constants first appear there; for
        // example, CONSTELLATION_BEIDOU yields BEIDOU, and an unlisted code yields UNKNOWN.
        switch (code) {
            case GnssStatus.CONSTELLATION_GPS:
                return SatelliteSystem.NAVSTAR;
            case GnssStatus.CONSTELLATION_SBAS:
                return SatelliteSystem.SBAS;
            case GnssStatus.CONSTELLATION_GLONASS:
                return SatelliteSystem.GLONASS;
            case GnssStatus.CONSTELLATION_QZSS:
                return SatelliteSystem.QZSS;
            case GnssStatus.CONSTELLATION_BEIDOU:
                return SatelliteSystem.BEIDOU;
            case GnssStatus.CONSTELLATION_GALILEO:
                return SatelliteSystem.GALILEO;
            case GnssStatus.CONSTELLATION_IRNSS:
                return SatelliteSystem.IRNSS;
            default:
                return SatelliteSystem.UNKNOWN;
        }
    }

    // 转换回数值标识
    public static int toCode(SatelliteSystem system) {
        // Passing a null system throws NullPointerException, because a switch on an enum
        // dereferences it; UNKNOWN goes to the default branch.
        switch (system) {
            case NAVSTAR:
                return GnssStatus.CONSTELLATION_GPS;
            case SBAS:
                return GnssStatus.CONSTELLATION_SBAS;
            case GLONASS:
                return GnssStatus.CONSTELLATION_GLONASS;
            case QZSS:
                return GnssStatus.CONSTELLATION_QZSS;
            case BEIDOU:
                return GnssStatus.CONSTELLATION_BEIDOU;
            case GALILEO:
                return GnssStatus.CONSTELLATION_GALILEO;
            case IRNSS:
                return GnssStatus.CONSTELLATION_IRNSS;
            default:
                return GnssStatus.CONSTELLATION_UNKNOWN;
        }
    }
}

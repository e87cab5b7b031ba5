/*
 * Holds one satellite's observation: its id, constellation, signal strength, fix usage, almanac
 * and ephemeris flags, and sky position. Boxed fields allow values to be absent, while tracked and
 * weight default to false and 0. toCsv writes a subset of these fields, using SatelliteTypes for
 * the numeric constellation code.
 */
package com.meituan.banma.matrix.collect.satellite.model;

import com.meituan.banma.matrix.collect.satellite.SatelliteTypes;

/**
 * 卫星信息模型类
 */
public class SatelliteInfo {

    public int svid;

    public SatelliteSystem system;

    /**
     * Starts as UNKNOWN; the constructor does not set it.
     */
    public SatelliteStatus status = SatelliteStatus.UNKNOWN;

    public Float cn0;

    public Boolean usedInFix;

    public boolean hasAlmanac;

    public Boolean hasEphemeris;

    public Float azimuth;

    public Float elevation;

    public Boolean tracked = false;
    public Float weight = 0f;

    public SatelliteInfo(int svid, SatelliteSystem system, Float cn0, Boolean usedInFix,
                         boolean hasAlmanac, Boolean hasEphemeris, Float azimuth, Float elevation) {
        this.svid = svid;
        this.system = system;
        this.cn0 = cn0;
        this.usedInFix = usedInFix;
        this.hasAlmanac = hasAlmanac;
        this.hasEphemeris = hasEphemeris;
        this.azimuth = azimuth;
        this.elevation = elevation;
    }

    public int getSvid() {
        return svid;
    }

    public SatelliteSystem getSystem() {
        return system;
    }

    public Float getCn0() {
        return cn0;
    }

    public Float getAzimuth() {
        return azimuth;
    }

    public Float getElevation() {
        return elevation;
    }

    public String toCsv() {
        // Writes svid, azimuth, elevation, cn0, then the constellation code, for example
        // "5,120.50,30.00,42.10," followed by the code; Formatter prints a null Float as "null".
        return String.format("%d,%.2f,%.2f,%.2f,%d", svid, azimuth, elevation, cn0,
                SatelliteTypes.toCode(system));
    }
}

package com.meituan.banma.matrix.collect.satellite.model;

/**
 * GNSS constellation of a satellite (Android's GnssStatus constellation types, see SatelliteTypes).
 */
public enum SatelliteSystem {
    NAVSTAR, SBAS, GLONASS, QZSS, BEIDOU, GALILEO, IRNSS, UNKNOWN
}

package com.meituan.banma.matrix.collect.satellite.model;

/**
 * Tracking state of a satellite; SatelliteInfo starts with UNKNOWN.
 */
public enum SatelliteStatus {
    UNKNOWN
}

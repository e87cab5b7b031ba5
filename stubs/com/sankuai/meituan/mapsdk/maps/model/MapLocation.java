// Stand-in for the vendor map SDK's location model (com.sankuai.meituan.mapsdk.maps.model.MapLocation).
package com.sankuai.meituan.mapsdk.maps.model;

public interface MapLocation {
    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getSpeed();

    float getBearing();

    float getAccuracy();
}

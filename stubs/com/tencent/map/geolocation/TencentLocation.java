// Stand-in for the Tencent location SDK's fix record.
package com.tencent.map.geolocation;

import android.os.Bundle;

public interface TencentLocation {
    String getProvider();

    String getSourceExtra();

    String getAddress();

    String getName();

    String getCity();

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getSpeed();

    float getAccuracy();

    float getBearing();

    double getDirection();

    int isMockGps();

    int getRssi();

    Bundle getExtra();
}

// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.location.LocationManager;

public class PrivacyLocationManager {

    private final LocationManager manager;

    PrivacyLocationManager(LocationManager manager) {
        this.manager = manager;
    }

    public boolean isProviderEnabled(String provider) {
        return manager.isProviderEnabled(provider);
    }
}

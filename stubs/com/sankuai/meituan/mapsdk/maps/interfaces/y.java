// Stand-in for the vendor map SDK's location source (com.sankuai.meituan.mapsdk.maps.interfaces.y): the map
// activates it with a listener (c(listener)) and deactivates it (c()); the source calls the listener with fixes.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.location.Location;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

public interface y {
    void c(a listener);

    void c();

    /** Takes fixes as Android Locations. */
    interface a {
        void onLocationChanged(Location location);
    }

    /** A listener that takes fixes as the SDK's MapLocation. */
    interface b extends a {
        void onLocationChanged(MapLocation location);
    }
}

// Stand-in for the Tencent location SDK's listener.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    default void onStatusUpdate(String name, int status, String desc) {
    }
}

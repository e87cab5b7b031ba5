// Stand-in for the vendor map SDK's initializer: nothing to set up, no map engine here.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initMapSDK(Context context, int mapType, int appId, String channel, Object privacyCallback) {
    }
}

// Stand-in for the scan client's preferences (com.google.zxing.client.android.ScanPreferences): the front-light
// mode the scan screen uses; off, as ZXing's own default.
package com.google.zxing.client.android;

import com.google.zxing.client.android.camera.FrontLightMode;

public class ScanPreferences {
    public static FrontLightMode frontLightMode = FrontLightMode.OFF;
}

// Stand-in for the ZXing Android client's FrontLightMode (com.google.zxing.client.android.camera): when the
// torch is used while scanning.
package com.google.zxing.client.android.camera;

public enum FrontLightMode {
    /** Always on. */
    ON,
    /** On only when ambient light is low. */
    AUTO,
    /** Always off. */
    OFF
}

// Stand-in for the MSI (unified container API) SDK: the params of a page's camera component: its
// mode ("scanCode" or "normal"), flash ("auto", "on", "off", "torch") and the scan settings in "_mt".
package com.meituan.msi.api.component.camera;

import android.graphics.RectF;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CameraParam {
    public String mode;
    public String flash;
    /** The component's view id, set by the component from the call. */
    public String originViewId;
    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        public String sceneToken;
        public boolean isDarkOpen;
        public boolean isAutoZoomerOpen;
        public boolean isZoomRestoreOpen;
        public int multiCodeScanTrigger;
        public int maxNumber;
        public int multiFrameNumber;
        /** 1 QR codes, 2 bar codes, 3 and 4 any format with code type 1 or 2, others any. */
        public int scanFormat;
        /** Fractions of the camera frame. */
        public RectF scanRect;
        /** Scan again after each code. */
        public boolean keepScanning;
    }
}

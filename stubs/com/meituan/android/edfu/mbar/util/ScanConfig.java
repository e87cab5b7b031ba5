// Stand-in for the edfu QR scan SDK: the scan settings of a scan view. The stand-in's reader uses
// the scan rect (fractions of the frame) and the format (0 any, 1 QR codes, 2 bar codes); the
// other settings tune the SDK's own engine and are kept as given.
package com.meituan.android.edfu.mbar.util;

import android.graphics.RectF;

public class ScanConfig {
    public static final int FORMAT_ANY = 0;
    public static final int FORMAT_QR = 1;
    public static final int FORMAT_BARCODE = 2;

    public String sceneToken;
    public boolean darkOpen;
    public boolean autoZoomerOpen;
    public boolean zoomRestoreOpen;
    public int multiCodeScanTrigger;
    public int maxNumber;
    public int multiFrameNumber;
    public int scanFormat = FORMAT_ANY;
    public int codeType;
    public RectF scanRect = new RectF(0, 0, 1f, 1f);

    public static class Builder {
        private final ScanConfig config = new ScanConfig();

        public Builder setSceneToken(String sceneToken) {
            config.sceneToken = sceneToken;
            return this;
        }

        public Builder setDarkOpen(boolean open) {
            config.darkOpen = open;
            return this;
        }

        public Builder setAutoZoomerOpen(boolean open) {
            config.autoZoomerOpen = open;
            return this;
        }

        public Builder setZoomRestoreOpen(boolean open) {
            config.zoomRestoreOpen = open;
            return this;
        }

        public Builder setMultiCodeScanTrigger(int trigger) {
            config.multiCodeScanTrigger = trigger;
            return this;
        }

        public Builder setMaxNumber(int maxNumber) {
            config.maxNumber = maxNumber;
            return this;
        }

        public Builder setMultiFrameNumber(int multiFrameNumber) {
            config.multiFrameNumber = multiFrameNumber;
            return this;
        }

        public Builder setScanFormat(int scanFormat) {
            config.scanFormat = scanFormat;
            return this;
        }

        public Builder setCodeType(int codeType) {
            config.codeType = codeType;
            return this;
        }

        public Builder setScanRect(RectF scanRect) {
            config.scanRect = scanRect;
            return this;
        }

        public ScanConfig build() {
            return config;
        }
    }
}

// Stand-in for the edfu QR scan SDK: one decoded code (its text and barcode format) and, for a
// camera scan, the frame it was read from.
package com.meituan.android.edfu.mbar.util;

import com.meituan.android.edfu.mbar.camera.decode.MBarResult;

import java.util.List;

public class ScanResult {
    private final String text;
    private final String format;
    public int imageWidth;
    public int imageHeight;
    /** Set when several codes were read from one frame, each in multiResults. */
    public boolean isMultiCode;
    public List<MBarResult> multiResults;

    public ScanResult(String text, String format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    /** The code's kind as the scan config counts formats: 1 a QR code, 2 any other (bar) code. */
    public int getCodeFormat() {
        return "QR_CODE".equals(format) ? ScanConfig.FORMAT_QR : ScanConfig.FORMAT_BARCODE;
    }

    @Override
    public String toString() {
        return text;
    }
}

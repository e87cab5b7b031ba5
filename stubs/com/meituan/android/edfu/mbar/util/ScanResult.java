// Stand-in for the edfu QR scan SDK: one decoded code (its text and barcode format).
package com.meituan.android.edfu.mbar.util;

public class ScanResult {
    private final String text;
    private final String format;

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

    @Override
    public String toString() {
        return text;
    }
}

// Stand-in for the MSI (unified container API) SDK: what a camera records (a picture, or video with sound).
package com.meituan.msi.api.component.camera.cameralmode.options;

public enum RecordType {
    PICTURE,
    VIDEO
}

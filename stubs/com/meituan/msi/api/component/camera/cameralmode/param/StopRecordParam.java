// Stand-in for the MSI (unified container API) SDK: the params of the camera context's call (the
// normal-mode camera stand-in reads none).
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StopRecordParam {
}

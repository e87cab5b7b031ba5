/*
 * Response body for toggleFlashLight, carrying the torch state after the toggle.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class FlashLightResp {
    public boolean isTorchOpen;
}

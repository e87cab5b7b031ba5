/*
 * Payload dispatched as camera.onSwitchTorch whenever the torch controller reports a change,
 * carrying the view id and whether the torch is now open.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

@MsiSupport
public class OnSwitchTorchEvent extends BaseCameraEvent {

    public boolean isTorchOpen;

    @Override
    public String getEventName() {
        return "camera.onSwitchTorch";
    }

    public OnSwitchTorchEvent(int viewId, boolean isTorchOpen){
        super(viewId);
        this.isTorchOpen = isTorchOpen;
    }
}

// Stand-in for the MSI (unified container API) SDK: an event of a camera component, sent with its view id.
package com.meituan.msi.api.component.camera.event;

public abstract class BaseCameraEvent {
    public int viewId;

    public BaseCameraEvent(int viewId) {
        this.viewId = viewId;
    }

    public abstract String getEventName();
}

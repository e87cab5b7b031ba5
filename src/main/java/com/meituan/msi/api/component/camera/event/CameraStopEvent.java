/*
 * Event for a camera id, sent under the name camera.onStop, whose reason stays null unless
 * assigned.
 */
package com.meituan.msi.api.component.camera.event;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CameraStopEvent extends BaseCameraEvent {
    public String reason;

    public CameraStopEvent(int cameraId) {
        super(cameraId);
    }

    @Override
    public String getEventName() {
        return "camera.onStop";
    }
}

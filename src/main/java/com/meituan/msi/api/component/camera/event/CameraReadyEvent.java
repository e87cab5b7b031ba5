/*
 * Event for a camera id, sent under the name camera.onInitDone, whose boxed maxZoom stays null
 * unless assigned.
 */
package com.meituan.msi.api.component.camera.event;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CameraReadyEvent extends BaseCameraEvent {
    public Integer maxZoom;

    public CameraReadyEvent(int cameraId) {
        super(cameraId);
    }

    @Override
    public String getEventName() {
        return "camera.onInitDone";
    }
}

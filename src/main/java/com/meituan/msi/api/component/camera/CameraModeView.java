/*
 * Contract for a camera mode view that applies CameraParam at setup and on later updates.
 */
package com.meituan.msi.api.component.camera;

public interface CameraModeView {
    public boolean initMode(CameraParam param);
    public boolean updateMode(CameraParam param);

}

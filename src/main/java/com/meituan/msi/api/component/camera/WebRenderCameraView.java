/*
 * Web-view-rendered camera component. The "camera" API runs on the UI thread, declares the Camera
 * permission and hands creation to insertView; createView builds a CameraView, and updateView
 * forwards new parameters to it.
 */
package com.meituan.msi.api.component.camera;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.ViewEventDispatcher;
import com.meituan.msi.view.MsiNativeViewApi;

@MsiComponent(name = "camera", property = CameraParam.class, docName = "camera", type = ComponentType.WEB_VIEW)
public class WebRenderCameraView extends MsiNativeViewApi<CameraView, CameraParam> {

    @MsiApiMethod(name = "camera", onUiThread = true, request = CameraParam.class)
    @MsiApiPermission(apiPermissions = "Camera")
    public void beforeOperation(CameraParam data, MsiContext msiContext) {
        insertView(msiContext, data);
    }

    @Override
    public CameraView createView(MsiContext msiContext, JsonObject jsonObject, CameraParam componentParams) {
        CameraView cameraView = new CameraView(msiContext.getContext());
        componentParams.originViewId = getViewId(jsonObject);
        // initMsiContext must run before the dispatcher is replaced, or it would overwrite the
        // ViewEventDispatcher. initChild comes last because the child takes the dispatcher at
        // construction.
        cameraView.initMsiContext(msiContext);
        cameraView.eventDispatcher = new ViewEventDispatcher(msiContext.getEventDispatcher(),jsonObject);
        cameraView.initChild(componentParams);
        return cameraView;
    }

    @Override
    public boolean updateView(MsiContext msiContext, CameraView scanView, int viewId, int eleId, JsonObject jsonObject, CameraParam componentParams) {
        // Returns false if the view has no mode child.
        return scanView.updateCamera(componentParams);
    }

}

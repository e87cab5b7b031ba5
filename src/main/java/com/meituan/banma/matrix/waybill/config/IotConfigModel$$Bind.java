/*
 * Connects an IotConfigModel to the command center, one config class at a time. For each of the
 * four config types it fetches that type's behavior from CmdCenter and subscribes a
 * SceneConfigSubscriber built from the model and the name of the model field for that type. It
 * then puts a default-constructed config into that field if the field is still null. Once the
 * constructor finishes, all four fields hold an object, so the model's accessors can dereference
 * them.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IotConfigModel$$Bind implements ISceneBinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public IotConfigModel$$Bind(IotConfigModel iotConfigModel) {
        // If a Robust patch is registered through changeQuickRedirect, PatchProxy runs it in place
        // of this body and the constructor returns without subscribing or filling any field.
        if (PatchProxy.isSupport(new Object[]{iotConfigModel}, this, changeQuickRedirect, 8128553)) {
            PatchProxy.accessDispatch(new Object[]{iotConfigModel}, this, changeQuickRedirect, 8128553);
            return;
        }
        // Each subscription comes before its null check, so a field already set before binding
        // keeps its value and only a null field gets the default.
        CmdCenter.getInstance().getBehavior(IotFetchConfig.class).subscribe(new SceneConfigSubscriber(iotConfigModel, "iotFetchConfig"));
        if (iotConfigModel.iotFetchConfig == null) {
            iotConfigModel.iotFetchConfig = new IotFetchConfig();
        }
        CmdCenter.getInstance().getBehavior(IotDeliveryConfig.class).subscribe(new SceneConfigSubscriber(iotConfigModel, "iotDeliveryConfig"));
        if (iotConfigModel.iotDeliveryConfig == null) {
            iotConfigModel.iotDeliveryConfig = new IotDeliveryConfig();
        }
        CmdCenter.getInstance().getBehavior(IotPoiDetectConfig.class).subscribe(new SceneConfigSubscriber(iotConfigModel, "poiDetectConfig"));
        if (iotConfigModel.poiDetectConfig == null) {
            iotConfigModel.poiDetectConfig = new IotPoiDetectConfig();
        }
        CmdCenter.getInstance().getBehavior(IotUserDetectConfig.class).subscribe(new SceneConfigSubscriber(iotConfigModel, "userDetectConfig"));
        if (iotConfigModel.userDetectConfig == null) {
            iotConfigModel.userDetectConfig = new IotUserDetectConfig();
        }
    }
}

package com.meituan.banma.matrix;

import android.content.Context;

import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.feature.FeatureConfigNotify;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.DetectOpRegistry;
import com.meituan.banma.matrix.imagetdetect.TrafficLightDetector;
import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.ipc.taskipc.TaskIpcDispatcher;
import com.meituan.banma.matrix.model.common.CommonDetectModelManager;
import com.meituan.banma.matrix.model.geohashfence.GeoHashFenceManager;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.record.RecordVideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Starts the daemon-process components in one fixed sequence; MatrixManager.init calls
 * initServices once per init in that process, before FeatureRegistrar.registerFeatures.
 */
public class ServiceInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The context goes to the components whose init takes one: IotEngine, IotModel and
     * RecordVideoManager.
     */
    public static void initServices(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 551560)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 551560);
            return;
        }
        final IotEngine iotEngine = IotEngine.getInstance();
        iotEngine.init(context);
        // FeatureManager is initialized here, ahead of the feature registration that
        // MatrixManager.init runs after this method returns.
        FeatureManager.getInstance().init();

        final IotModel v2Model = IotModel.getInstance();
        v2Model.init(context);
        AlgDeployManager.getInstance().init();
        TaskIpcDispatcher.getInstance().subscribeEvents();
        // Called directly at startup rather than waiting for a config change event.
        FeatureConfigNotify.getInstance().onConfigChanged();
        TrafficLightDetector.getInstance().start();
        DetectOpRegistry.getInstance().registerOperations();
        GeoHashFenceManager.getInstance().loadFences();
        CommonDetectModelManager.getInstance().initialize();
        RecordVideoManager.getInstance().init(context);
    }
}

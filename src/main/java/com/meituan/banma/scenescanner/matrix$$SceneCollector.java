/*
 * Implements ISceneCollector and exposes, through a static method, a fixed, hand-ordered list of
 * configuration classes drawn from the matrix packages. The list holds nineteen class objects and
 * no instances; whatever consumes it decides what to do with each class.
 */
package com.meituan.banma.scenescanner;

import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.config.BleCollectConfig;
import com.meituan.banma.matrix.config.HighFrequencyCollectConfig;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.matrix.config.LowFrequencyCollectConfig;
import com.meituan.banma.matrix.config.WifiCollectConfig;
import com.meituan.banma.matrix.feature.config.FeatureRecordConfig;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.detector.FeatureDetectConfig;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.geohashfence.GeoHashFenceConfig;
import com.meituan.banma.matrix.waybill.config.IotDeliveryConfig;
import com.meituan.banma.matrix.waybill.config.IotFetchConfig;
import com.meituan.banma.matrix.waybill.config.IotPoiDetectConfig;
import com.meituan.banma.matrix.waybill.config.IotUserDetectConfig;
import com.meituan.banma.sceneprocessor.ISceneCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class matrix$$SceneCollector implements ISceneCollector {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Builds a new ArrayList on every call, so a caller may add or remove entries without
     * affecting later calls. The result follows the order of the add calls, starting with
     * IoTModelConfig and ending with TrafficLightConfig.
     */
    public static List<Class> getSceneClassList() {
        // When PatchProxy reports support for this call, the list it returns is used and the one
        // below is never built.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7596415)) {
            return (List)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7596415);
        }
        // Classes are named as class literals, so each one must resolve at compile time through
        // the imports above.
        List<Class> mSceneClassList = new ArrayList<>();
        // Adding a configuration class takes an import and one add call; nothing else in this file
        // enumerates the classes.
        mSceneClassList.add(IoTModelConfig.class);
        mSceneClassList.add(GeoHashFenceConfig.class);
        mSceneClassList.add(EngineTaskConfig.class);
        mSceneClassList.add(IotFetchConfig.class);
        mSceneClassList.add(IotUserDetectConfig.class);
        mSceneClassList.add(IotDeliveryConfig.class);
        mSceneClassList.add(IotPoiDetectConfig.class);
        mSceneClassList.add(IoTEngineConfig.class);
        mSceneClassList.add(IotMonitorConfig.class);
        mSceneClassList.add(FeatureDetectConfig.class);
        mSceneClassList.add(MatrixKVConfig.class);
        mSceneClassList.add(FeatureRecordConfig.class);
        mSceneClassList.add(HighFrequencyCollectConfig.class);
        mSceneClassList.add(BleCollectConfig.class);
        mSceneClassList.add(LowFrequencyCollectConfig.class);
        mSceneClassList.add(WifiCollectConfig.class);
        mSceneClassList.add(LocationCollectConfig.class);
        mSceneClassList.add(AlgDeployConfig.class);
        mSceneClassList.add(TrafficLightConfig.class);
        return mSceneClassList;
    }
}

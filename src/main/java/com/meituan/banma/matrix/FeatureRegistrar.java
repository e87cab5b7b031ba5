/*
 * Seeds the feature store with default features: fixed device, OS, app and SDK values are recorded
 * once through recordFeatureAt, and six ValueFeature callbacks are added whose getDefaultValue
 * reads the host config or Bluetooth state each time it runs. MatrixManager.init calls this in the
 * daemon process after ServiceInitializer.initServices, so FeatureManager is initialized and the
 * config is set by then.
 */
package com.meituan.banma.matrix;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.pool.ValueFeature;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeatureRegistrar {

    public static ChangeQuickRedirect changeQuickRedirect;

    //注册默认特征
    public static void registerFeatures() {
        // When PatchProxy reports support for a method, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens each method in these files.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2106331)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2106331);
            return;
        }
        // Dereferences the config and its rider, so both must be non-null; this entry stores the
        // rider's elapsedTime field and is the only one recorded with 0L rather than -1L.
        FeatureManager.getInstance().recordFeatureAt("_rider_id", MatrixManager.getInstance().getConfig().getRider().elapsedTime, 0L);
        FeatureManager.getInstance().recordFeatureAt("_equipment_type", AppConstants.DEVICE_TYPE, -1L);
        FeatureManager.getInstance().recordFeatureAt("_equipment_brand", AppConstants.DEVICE_BRAND, -1L);
        FeatureManager.getInstance().recordFeatureAt("_os_version", AppConstants.OS_VERSION, -1L);
        FeatureManager.getInstance().recordFeatureAt("_os_type", 1, -1L);
        FeatureManager.getInstance().recordFeatureAt("_app_type", AppConstants.APP_TYPE, -1L);
        FeatureManager.getInstance().recordFeatureAt("_app_version", AppConstants.APP_VERSION, -1L);
        FeatureManager.getInstance().recordFeatureAt("_sdk_version", "0.0.1", -1L);
        // Callback values are computed inside getDefaultValue, so they follow later changes
        // instead of being fixed at registration.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            public String getKey() {
                return "_inBackground";
            }

            @Override
            protected Object getDefaultValue() {
                // One-element int array: an app state of 2 gives [1], any other state such as 0
                // gives [2].
                return new int[]{MatrixManager.getInstance().getConfig().getAppState() != 2 ? 2 : 1};
            }
        });
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            public String getKey() {
                return "_brightScreen";
            }

            @Override
            protected Object getDefaultValue() {
                // A plain Integer, not an array, independent of any state.
                return 1;
            }
        });
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            public String getKey() {
                return "_bluetoothState";
            }

            @Override
            protected Object getDefaultValue() {
                // Bluetooth enabled gives [1], disabled gives [2].
                return new int[]{!BleTracker.getInstance().isBluetoothEnabled() ? 2 : 1};
            }
        });
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            public String getKey() {
                return "_rider_age";
            }

            @Override
            protected Object getDefaultValue() {
                return MatrixManager.getInstance().getConfig().getRider().status;
            }
        });
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            public String getKey() {
                return "_rider_gender";
            }

            @Override
            protected Object getDefaultValue() {
                return MatrixManager.getInstance().getConfig().getRider().type;
            }
        });
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            public String getKey() {
                return "_rider_work_status";
            }

            @Override
            protected Object getDefaultValue() {
                return MatrixManager.getInstance().getConfig().getWorkStatus();
            }
        });
    }
}

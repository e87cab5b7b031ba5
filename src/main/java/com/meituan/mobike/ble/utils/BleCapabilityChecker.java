/*
 * Reports whether the device supports the Bluetooth LE 2M PHY, getting the adapter through the
 * Privacy wrapper with the caller's orderId.
 */
package com.meituan.mobike.ble.utils;

import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BleCapabilityChecker {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int codes[] = {11, 13, 0, 7, 9, 3};

    public static boolean isLe2MPhySupported(@NonNull String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, null, changeQuickRedirect, 3706058)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{orderId}, null, changeQuickRedirect, 3706058);
        }
        MtBluetoothAdapter adapter = Privacy.createBluetoothAdapter(orderId);
        // isLe2MPhySupported exists only from API 26 (O), so older devices and a null adapter both
        // yield false; the adapter is requested before the version is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && adapter != null) {
            return adapter.isLe2MPhySupported();
        } else {
            return false;
        }
    }

}

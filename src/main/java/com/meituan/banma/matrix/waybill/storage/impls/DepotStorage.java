/*
 * Keeps depot-stage waybill state under the "matrix:depot:" key prefix, in its own storage area
 * that is opened on first use. It adds no keys of its own, so clearing Wi-Fi state is exactly the
 * inherited cleanup.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DepotStorage extends WaybillStateStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getKeyPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11759215)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11759215);
        }
        // All keys of this store carry this prefix, and clear() in IotStorage removes only keys
        // that start with it.
        return "matrix:depot:";
    }

    @Override
    public CIPStorageCenter getStorageCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11482965)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11482965);
        }
        // The storage center is opened only on the first call and cached in the inherited field,
        // so later calls reuse it.
        if (this.storageCenter == null) {
            this.storageCenter = CIPStorageCenter.instance(MatrixBase.getAppContext(), "banma_matrix_iot_depot_storage", 2);
        }
        return this.storageCenter;
    }

    @Override
    public void clearWifiState(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6668935)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6668935);
        } else {
            // With no depot-specific keys, this override only forwards to the superclass when
            // PatchProxy does not take the call.
            super.clearWifiState(waybillId);
        }
    }
}

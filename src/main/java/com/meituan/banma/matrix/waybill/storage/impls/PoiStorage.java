/*
 * Keeps per-waybill state for POI-side checks under the "matrix:poi:" key prefix, in its own
 * storage area that is opened on first use. Clearing Wi-Fi state runs the inherited cleanup and
 * then removes eight more per-waybill keys.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiStorage extends WaybillStateStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getKeyPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6697994)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6697994);
        }
        // All keys of this store carry this prefix. IotStorageManager reads detection values from
        // this store when judgeType is 2.
        return "matrix:poi:";
    }

    @Override
    public CIPStorageCenter getStorageCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16423595)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16423595);
        }
        // The storage center is opened only on the first call and cached in the inherited field,
        // so later calls reuse it.
        if (this.storageCenter == null) {
            this.storageCenter = CIPStorageCenter.instance(MatrixBase.getAppContext(), "banma_matrix_iot_poi_storage", 2);
        }
        return this.storageCenter;
    }

    @Override
    public void clearWifiState(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3703951)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3703951);
            return;
        }
        super.clearWifiState(waybillId);
        // Removal matches exact keys, so "ble:judge" and "ble:judges" are two separate entries.
        // Each must be removed on its own.
        remove("ble:judge" + waybillId);
        remove("ble:judges" + waybillId);
        // Some of these key stems end in a colon and some do not. For id 42 this gives
        // "polygon:model:42" but "drainage:polygon:model42", and each string must stay the same as
        // the one it was written with.
        remove("polygon:model:" + waybillId);
        remove("drainage:polygon:model" + waybillId);
        remove("polygon:experiment_id:" + waybillId);
        remove("drainage:polygon:experiment_id:" + waybillId);
        remove("layered:model:" + waybillId);
        remove("layered:drainage:model" + waybillId);
    }
}

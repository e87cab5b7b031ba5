/*
 * Keeps fetch-stage waybill state under the "matrix:fetch:" key prefix, in its own storage area
 * that is opened on first use. Clearing Wi-Fi state for a waybill runs the inherited cleanup and
 * then removes three per-waybill timing keys.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FetchStorage extends WaybillStateStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getKeyPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13942868)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13942868);
        }
        // All keys of this store carry this prefix. For example, "time:system_arrive42" is stored
        // as "matrix:fetch:time:system_arrive42".
        return "matrix:fetch:";
    }

    @Override
    public CIPStorageCenter getStorageCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4666917)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4666917);
        }
        // The storage center is opened only on the first call and cached in the inherited field,
        // so later calls reuse it.
        if (this.storageCenter == null) {
            this.storageCenter = CIPStorageCenter.instance(MatrixBase.getAppContext(), "banma_matrix_iot_fetch_storage", 2);
        }
        return this.storageCenter;
    }

    @Override
    public void clearWifiState(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11793269)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11793269);
            return;
        }
        // The inherited cleanup runs first. Then each timing key is removed by its exact name with
        // the id appended directly, so id 7 gives "time:first_click_arrive7",
        // "time:first_click_fetch7" and "time:system_arrive7".
        super.clearWifiState(waybillId);
        remove("time:first_click_arrive" + waybillId);
        remove("time:first_click_fetch" + waybillId);
        remove("time:system_arrive" + waybillId);
    }
}

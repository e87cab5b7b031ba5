/*
 * Keeps delivery-stage waybill state under the "matrix:delivery:" key prefix, in its own storage
 * area that is opened on first use. clearWifiState runs the inherited cleanup and then also drops
 * the per-waybill "time:first_click_deliver" key.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeliveryStorage extends WaybillStateStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getKeyPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16048503)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16048503);
        }
        // Every key this store reads or writes gets this prefix. For example,
        // remove("time:first_click_deliver42") acts on
        // "matrix:delivery:time:first_click_deliver42".
        return "matrix:delivery:";
    }

    @Override
    public CIPStorageCenter getStorageCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 488094)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 488094);
        }
        // The storage center is opened only on the first call and cached in the inherited field.
        // Every later call returns the same object.
        if (this.storageCenter == null) {
            this.storageCenter = CIPStorageCenter.instance(MatrixBase.getAppContext(), "banma_matrix_iot_delivery_storage", 2);
        }
        return this.storageCenter;
    }

    @Override
    public void clearWifiState(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11699683)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11699683);
            return;
        }
        // The inherited cleanup runs first. After it, the delivery-only key is removed; the
        // waybill id is appended with no separator, so id 42 gives "time:first_click_deliver42".
        super.clearWifiState(waybillId);
        remove("time:first_click_deliver" + waybillId);
    }
}

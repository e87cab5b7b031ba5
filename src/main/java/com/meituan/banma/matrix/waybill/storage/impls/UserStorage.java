/*
 * Keeps user-side waybill state under the "matrix:user:" key prefix, in its own storage area that
 * is opened on first use. On top of the inherited state it stores the user's Wi-Fi string and two
 * integer isolate flags per waybill, with each int saved as decimal text. clearWifiState removes
 * those keys together with the recipientAddress and potFlag entries. IotStorageManager reads
 * detection values from this store when judgeType is 1.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserStorage extends WaybillStateStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores the string as given under "userWifi:" plus the id. A null value goes to setString
     * without a failure report.
     */
    public void setUserWifi(long waybillId, String userWifi) {
        Object[] objArr = {new Long(waybillId), userWifi};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3608300)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3608300);
            return;
        }
        // Returns null when nothing is stored for the waybill or the read fails.
        putString("userWifi:" + waybillId, userWifi);
    }

    public String getUserWifi(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 414457)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 414457);
        }
        return getString("userWifi:" + waybillId);
    }

    public void setWifiIsolate(long waybillId, int isolate) {
        Object[] objArr = {new Long(waybillId), new Integer(isolate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16110140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16110140);
            return;
        }
        // The int is saved as decimal text, so isolate 3 is stored as "3" under "wifi:isolate:"
        // plus the id.
        putString("wifi:isolate:" + waybillId, String.valueOf(isolate));
    }

    public int getWifiIsolate(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15017231)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15017231)).intValue();
        }
        String value = getString("wifi:isolate:" + waybillId);
        // A missing or empty value reads as 0. Values written by setWifiIsolate are always
        // String.valueOf(int) output, so they parse back to the same int.
        return TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value).intValue();
    }

    public void setDrainageIsolate(long waybillId, int isolate) {
        Object[] objArr = {new Long(waybillId), new Integer(isolate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9635931)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9635931);
            return;
        }
        // Same encoding as setWifiIsolate, under its own key, "wifi:drainage:isolate:" plus the
        // id.
        putString("wifi:drainage:isolate:" + waybillId, String.valueOf(isolate));
    }

    public int getDrainageIsolate(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15019041)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15019041)).intValue();
        }
        String value = getString("wifi:drainage:isolate:" + waybillId);
        // A missing or empty value reads as 0, so an unset flag and an explicit 0 look the same to
        // callers.
        return TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value).intValue();
    }

    @Override
    public void clearWifiState(long waybillId) {
        Object[] objArr = {new Long(waybillId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 606669)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 606669);
            return;
        }
        // The inherited cleanup runs first. It is followed by this class's keys, including
        // "recipientAddress:" and "potFlag:", which have no setter in this class.
        super.clearWifiState(waybillId);
        remove("userWifi:" + waybillId);
        remove("wifi:isolate:" + waybillId);
        remove("wifi:drainage:isolate:" + waybillId);
        remove("recipientAddress:" + waybillId);
        remove("potFlag:" + waybillId);
    }

    @Override
    public String getKeyPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10234063)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10234063);
        }
        // All keys of this store carry this prefix. For example, "userWifi:42" is stored as
        // "matrix:user:userWifi:42".
        return "matrix:user:";
    }

    @Override
    public CIPStorageCenter getStorageCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 331408)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 331408);
        }
        if (this.storageCenter == null) {
            // The storage center is opened only on the first call and cached in the inherited
            // field, so later calls reuse it.
            this.storageCenter = CIPStorageCenter.instance(MatrixBase.getAppContext(), "banma_matrix_iot_user_storage", 2);
        }
        return this.storageCenter;
    }
}

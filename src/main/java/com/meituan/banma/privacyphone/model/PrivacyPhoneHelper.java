/*
 * Front for PrivacyPhoneModel. It reads the cached privacy number for a waybill's primary or
 * backup real phone. It also stores the waybill's privacyPhone under the chosen real phone and
 * reports the result synchronously through the callback.
 */
package com.meituan.banma.privacyphone.model;

import android.text.TextUtils;

import com.meituan.banma.bizcommon.waybill.WaybillBean;

/**
 * 隐私号查询：运单开启顾客号码保护时，拨打顾客电话用运单下发的隐私号，并按运单缓存。
 */
public class PrivacyPhoneHelper {

    public interface PrivacyPhoneCallback {
        void onSuccess(String privacyPhone);

        void onFail(String message);
    }

    /**
     * 运单字段 isOpenCustomerPhoneProtect 为 1 时开启保护
     */
    public static boolean enablePrivacyProtect(int isOpenCustomerPhoneProtect) {
        // Any other value, such as 0 or 2, means protection is off.
        return isOpenCustomerPhoneProtect == 1;
    }

    /**
     * 主号（AXB1）缓存的隐私号
     */
    public static String getPrivacyNumber(long waybillId, String realPhone) {
        // Returns null when nothing was saved for this waybill id and phone.
        return PrivacyPhoneModel.getInstance().getPrivacyPhone(waybillId, realPhone, true);
    }

    /**
     * 备用号（AXB2）缓存的隐私号
     */
    public static String getCustomBackupPrivacyNumber(long waybillId, String realPhone) {
        return PrivacyPhoneModel.getInstance().getPrivacyPhone(waybillId, realPhone, false);
    }

    /**
     * 取运单下发的隐私号并缓存；isPrimary 为 false 时绑定到备用号码 secondPhone。
     */
    public static void getPrivacyPhone(WaybillBean waybill, String phone, String secondPhone, boolean checkUserCallPhone,
            boolean isPrimary, PrivacyPhoneCallback callback) {
        // A null waybill or an empty privacyPhone fails before anything is cached.
        if (waybill == null || TextUtils.isEmpty(waybill.privacyPhone)) {
            callback.onFail("隐私号为空");
            return;
        }
        // For example, isPrimary false with secondPhone "B" caches under "B" in the backup map, so
        // getCustomBackupPrivacyNumber(id, "B") finds it.
        String realPhone = isPrimary ? phone : secondPhone;
        PrivacyPhoneModel.getInstance().savePrivacyPhone(waybill.id, realPhone, waybill.privacyPhone, isPrimary);
        // The callback runs on the calling thread before this method returns.
        callback.onSuccess(waybill.privacyPhone);
    }
}

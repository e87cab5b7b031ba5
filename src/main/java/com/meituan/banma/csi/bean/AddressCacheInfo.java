/*
 * Holds an address with coordinates and keeps one process-wide copy in sAddressCache, backed by
 * CsiServiceHelper storage under KEY_ADDRESS_CACHE. getAddressCache parses the stored JSON on
 * first use and returns the static copy afterwards. setAddressCache writes to storage first and
 * replaces the static copy only if that write does not throw. Both methods log failures and
 * swallow them instead of propagating.
 */
package com.meituan.banma.csi.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddressCacheInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_ADDRESS_CACHE = "KEY_ADDRESS_CACHE";
    public static final String TAG = "AddressCacheInfo";

    public String province;
    public String city;
    public String district;
    public String township;
    public double latitude;
    public double longitude;

    /**
     * Stays null until a load finds parsable stored data or a set succeeds. Once it is non-null,
     * storage is never read again.
     */
    public static AddressCacheInfo sAddressCache;

    @Nullable
    public static AddressCacheInfo getAddressCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13128570)) {
            return (AddressCacheInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13128570);
        }
        // A missing or empty stored string, or a failed read or parse, leaves the cache null. The
        // next call then retries the read.
        if (sAddressCache == null) {
            try {
                String cache = (String) CsiServiceHelper.getStorage(KEY_ADDRESS_CACHE, "string");
                if (!TextUtils.isEmpty(cache)) {
                    sAddressCache = JsonUtils.fromJson(cache, AddressCacheInfo.class);
                }
            } catch (Exception e) {
                Logger2.debug(TAG, e);
            }
        }
        return sAddressCache;
    }

    public static void setAddressCache(AddressCacheInfo cache) {
        if (PatchProxy.isSupport(new Object[]{cache}, null, changeQuickRedirect, 11222557)) {
            PatchProxy.accessDispatch(new Object[]{cache}, null, changeQuickRedirect, 11222557);
            return;
        }
        try {
            // If setStorage throws, the assignment below is skipped and the in-memory copy keeps
            // its previous value.
            CsiServiceHelper.setStorage(KEY_ADDRESS_CACHE, cache, true);
            sAddressCache = cache;
            Logger2.info(TAG, "setAddressCache=" + cache);
        } catch (Exception e) {
            Logger2.debug(TAG, e);
        }

    }

    /**
     * The setAddressCache log line prints through this method.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2037820)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2037820);
        }
        return "AddressCacheInfo{" + "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", township='" + township + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}

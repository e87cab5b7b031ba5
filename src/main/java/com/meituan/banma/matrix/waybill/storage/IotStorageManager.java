/*
 * Hands out one shared instance of each waybill state store, and builds an IotDetectResult
 * snapshot from stored Wi-Fi detection values. Each store lives in its own nested holder class, so
 * it is created the first time its getter touches that holder and the same object is returned
 * after that. getDetectResult picks the user store or the POI store by judgeType. It reads six
 * values for the waybill through getters inherited from WaybillStateStore and copies them into a
 * new result object.
 */
package com.meituan.banma.matrix.waybill.storage;

import com.meituan.banma.matrix.waybill.data.IotDetectResult;
import com.meituan.banma.matrix.waybill.storage.impls.DeliveryStorage;
import com.meituan.banma.matrix.waybill.storage.impls.DepotStorage;
import com.meituan.banma.matrix.waybill.storage.impls.FetchStorage;
import com.meituan.banma.matrix.waybill.storage.impls.PoiStorage;
import com.meituan.banma.matrix.waybill.storage.impls.UserStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IotStorageManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM runs a holder's static initializer once, on first access to the holder, so
     * PoiStorage is built only when getPoiStorage() is first called.
     */
    private static class PoiStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static PoiStorage instance = new PoiStorage();
    }

    private static class UserStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static UserStorage instance = new UserStorage();
    }

    private static class DepotStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DepotStorage instance = new DepotStorage();
    }

    private static class FetchStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final FetchStorage instance = new FetchStorage();

        public static FetchStorage getInstance() {
            return instance;
        }
    }

    /**
     * Unlike the other holders this one is public, so code outside the manager can also reach the
     * instance through DeliveryStorageHolder.getInstance().
     */
    public static class DeliveryStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final DeliveryStorage instance = new DeliveryStorage();

        public static DeliveryStorage getInstance() {
            return instance;
        }
    }

    public static FetchStorage getFetchStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so the target passed to PatchProxy is null instead of this.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6304634)) {
            return (FetchStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6304634);
        }
        return FetchStorageHolder.getInstance();
    }

    public static DeliveryStorage getDeliveryStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5469894)) {
            return (DeliveryStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5469894);
        }
        return DeliveryStorageHolder.getInstance();
    }

    /**
     * No PatchProxy check here. The holder's instance is returned directly.
     */
    public static PoiStorage getPoiStorage() {
        return PoiStorageHolder.instance;
    }

    public static UserStorage getUserStorage() {
        return UserStorageHolder.instance;
    }

    public static DepotStorage getDepotStorage() {
        return DepotStorageHolder.instance;
    }

    /**
     * Combines the stored Wi-Fi detection state of one waybill into an IotDetectResult. The source
     * store is chosen by judgeType.
     */
    public static IotDetectResult getDetectResult(long waybillId, int judgeType) {
        int lastDetectResult;
        long lastDetectResultTime;
        long firstArriveTime;
        boolean hasArrived;
        int lastValidResult;
        long lastValidResultTime;
        Object[] objArr = {new Long(waybillId), new Integer(judgeType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8932142)) {
            return (IotDetectResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8932142);
        } else if (waybillId <= 0) {
            return null;
        } else {
            switch (judgeType) {
                // judgeType 1 reads every value from the user store, keyed by waybillId.
                case 1:
                    lastDetectResult = getUserStorage().getWifiDetectResult(waybillId);
                    lastDetectResultTime = getUserStorage().getWifiDetectTime(waybillId);
                    firstArriveTime = getUserStorage().getWifiFirstArriveTime(waybillId);
                    // Arrival comes from the first-arrive time alone: a stored time of 0 gives
                    // false, and any positive time gives true.
                    hasArrived = firstArriveTime > 0;
                    lastValidResult = getUserStorage().getWifiDetectValidResult(waybillId);
                    lastValidResultTime = getUserStorage().getWifiDetectValidTime(waybillId);
                    break;
                // judgeType 2 reads the same six values from the POI store.
                case 2:
                    lastDetectResult = getPoiStorage().getWifiDetectResult(waybillId);
                    lastDetectResultTime = getPoiStorage().getWifiDetectTime(waybillId);
                    firstArriveTime = getPoiStorage().getWifiFirstArriveTime(waybillId);
                    hasArrived = firstArriveTime > 0;
                    lastValidResult = getPoiStorage().getWifiDetectValidResult(waybillId);
                    lastValidResultTime = getPoiStorage().getWifiDetectValidTime(waybillId);
                    break;
                // Any other judgeType still returns a result object, with every time and result at
                // 0 and hasArrived false.
                default:
                    lastDetectResult = 0;
                    lastDetectResultTime = 0;
                    firstArriveTime = 0;
                    hasArrived = false;
                    lastValidResult = 0;
                    lastValidResultTime = 0;
                    break;
            }
            IotDetectResult result = new IotDetectResult();
            result.judgeType = 1;
            result.lastDetectResult = lastDetectResult;
            result.lastDetectResultTime = lastDetectResultTime;
            result.hasArrived = hasArrived;
            result.firstArriveTime = firstArriveTime;
            result.lastValidResult = lastValidResult;
            result.lastValidResultTime = lastValidResultTime;
            return result;
        }
    }
}

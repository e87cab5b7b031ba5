/*
 * Supplies a device identifier string, kept both in the static uuid field and under the "SP_UUID"
 * key through SpUtils. initUuid first tries the stored value. If that is empty, it registers a
 * listener on GetUUID and also asks GetUUID synchronously, so the field may be filled at once. A
 * later notify with a non-empty id persists that id and forwards it to the metrics API. getUuid
 * re-reads the stored key while the field is empty, so callers before initUuid, or before the
 * listener fires, can receive an empty value.
 */
package com.meituan.banma.terminator.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

public class UuidProvider {
    /**
     * Log tag for this class; the anonymous listener reads it through getTag.
     */
    public static String UUID_TAG = "UUIDProvider";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String uuid;

    public static void initUuid(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = UuidProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2039184)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2039184);
            return;
        }
        // A non-empty stored value ends initialisation here, so on later starts no listener is
        // registered and GetUUID is not queried.
        uuid = SpUtils.getString("SP_UUID", "");
        if (!TextUtils.isEmpty(uuid)) {
            LogUtils2.log(UUID_TAG, (Object) ("read uuid cache:" + uuid));
            return;
        }
        try {
            final GetUUID uuidClient = GetUUID.getInstance();
            // The listener stays registered until it sees a non-empty id and then unregisters
            // itself; empty notifications are only logged.
            uuidClient.registerUUIDListener(new UUIDListener() {

                @Override // com.meituan.uuid.UUIDListener
                public void notify(Context context, String newUuid) {
                    LogUtils2.log(UuidProvider.getTag(), (Object) ("notify uuid = " + newUuid));
                    if (!TextUtils.isEmpty(newUuid)) {
                        LogUtils2.log(UuidProvider.getTag(), (Object) ("get uuid success uuid = " + newUuid));
                        uuidClient.unregisterUUIDListener(this);
                        UuidProvider.cacheUuid(newUuid);
                        com.meituan.metrics.MetricsManager2.getInstance().getExtApi().setUuid(newUuid);
                    }
                }
            });
            // This synchronous result is kept in memory only; storage is written solely by the
            // listener through cacheUuid.
            uuid = uuidClient.getUUID(context);
        } catch (Throwable e) {
            LogUtils2.logError(UUID_TAG, e);
        }
    }

    public static void cacheUuid(String value) {
        saveUuid(value);
    }

    private static void saveUuid(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect = UuidProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11359826)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11359826);
        } else {
            SpUtils.putString("SP_UUID", value);
        }
    }

    public static String getUuid() {
        ChangeQuickRedirect changeQuickRedirect = UuidProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10732496)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10732496);
        }
        // cacheUuid does not update the field, so this re-read is what surfaces an id saved by the
        // listener after initUuid found nothing.
        if (TextUtils.isEmpty(uuid)) {
            uuid = SpUtils.getString("SP_UUID", "");
        }
        return uuid;
    }

    public static String getTag() {
        return UUID_TAG;
    }
}

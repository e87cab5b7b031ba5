/*
 * Static, process-wide holder of a UUID backed by a UUIDStore's load and save. buildUUID first
 * tries the stored value and reports it through onUUIDUpdated. Only when the store is empty does
 * it register a GetUUID listener; on the first non-empty value, that listener unregisters itself,
 * caches and stores the value, reports it, and calls onCreated if it replaced a different stored
 * value. createRandomUUID produces a local 64-character value instead. setProvider must be called
 * before buildUUID, getUUID or createRandomUUID, since those call provider directly.
 */
package com.meituan.banma.base.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

import java.util.Random;

public class UUIDProvider {
    public static String TAG = "banmabase UUIDProvider";
    /**
     * Single callback slot replaced on each buildUUID call; while it is null, notifications are
     * dropped.
     */
    public static UUIDCallback callback;
    /**
     * In-memory copy; getUUID refills it from the store only while it is empty.
     */
    public static String cachedUUID;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static UUIDStore provider;

    public static UUIDCallback getCallback() {
        return callback;
    }

    public static String getTag() {
        return TAG;
    }

    public static String setCachedUUID(String uuid) {
        cachedUUID = uuid;
        return uuid;
    }

    public static void setProvider(UUIDStore provider) {
        UUIDProvider.provider = provider;
    }

    public static void buildUUID(final Context context, UUIDCallback uuidCallback) {
        Object[] objArr = {context, uuidCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1388628)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1388628);
            return;
        }
        Logger2.info(TAG, "buildUUID");
        callback = uuidCallback;
        // A non-empty stored value wins and skips the SDK entirely.
        cachedUUID = loadFromProvider();
        if (!TextUtils.isEmpty(cachedUUID)) {
            Logger2.info(TAG, "getUUIDFromSp uuid = " + cachedUUID);
            notifyCallback(cachedUUID);
            return;
        }
        Logger2.info(TAG, "init uuid sdk");
        try {
            final GetUUID instance = GetUUID.getInstance();
            // Registered before the getUUID call below, so the listener is in place from the start
            // of that request.
            instance.registerUUIDListener(new UUIDListener() {
                @Override
                public void notify(Context listenerContext, String uuid) {
                    Logger2.info(UUIDProvider.getTag(), "notify uuid = " + uuid);
                    if (!TextUtils.isEmpty(uuid)) {
                        Logger2.info(UUIDProvider.getTag(), "get UUID success uuid = " + uuid);
                        // Unregisters on the first non-empty value, so later notifications are not
                        // handled.
                        instance.unregisterUUIDListener(this);
                        UUIDProvider.setCachedUUID(uuid);
                        // Read before storeUUID, so it holds the previously stored value. For
                        // example, stored "abc" and new "xyz" leads to onCreated; an empty stored
                        // value leads to none.
                        String storedUUID = UUIDProvider.readUUID();
                        UUIDProvider.storeUUID(uuid);
                        UUIDProvider.notifyUUIDChanged(uuid);
                        if (!TextUtils.isEmpty(storedUUID) && !uuid.equals(storedUUID)) {
                            Logger2.verbose(UUIDProvider.getTag(), "sp uuid is change" + uuid);
                            if (UUIDProvider.getCallback() != null) {
                                UUIDProvider.getCallback().onCreated();
                            }
                        }
                    }
                }
            });
            // The direct result also goes into cachedUUID and may be empty until the listener
            // fires.
            cachedUUID = instance.getUUID(context);
        } catch (Throwable throwable) {
            // Any Throwable from the SDK, Errors included, is only logged, and buildUUID returns
            // normally.
            Logger2.error(TAG, throwable);
        }
    }

    private static void notifyCallback(String uuid) {
        Object[] objArr = {uuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9843280)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9843280);
            return;
        }
        UUIDCallback currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onUUIDUpdated(uuid);
        }
    }

    public static String createRandomUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 184740)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 184740);
        }
        // 64 characters drawn from 26 lowercase letters and 10 digits; the value is saved and
        // announced through onUUIDUpdated before returning.
        String uuid = randomString(64);
        saveToProvider(uuid);
        notifyCallback(uuid);
        Logger2.verbose(TAG, "create random uuid:" + uuid);
        return uuid;
    }

    private static String randomString(int length) {
        Object[] objArr = {new Integer(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6052248)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6052248);
        }
        // A fresh Random per call; each position picks an index from 0 to 35 inclusive.
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        return stringBuffer.toString();
    }

    private static void saveToProvider(String uuid) {
        Object[] objArr = {uuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9447056)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9447056);
        } else {
            provider.save(uuid);
        }
    }

    private static String loadFromProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 295466) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 295466) : provider.load();
    }

    public static String getUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9283370)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9283370);
        }
        // Once the cache is non-empty, it is never refreshed from the store here.
        if (TextUtils.isEmpty(cachedUUID)) {
            cachedUUID = loadFromProvider();
        }
        return cachedUUID;
    }

    /**
     * Always reads the store and bypasses cachedUUID.
     */
    public static String readUUID() {
        return loadFromProvider();
    }

    public static void storeUUID(String uuid) {
        saveToProvider(uuid);
    }

    public static void notifyUUIDChanged(String uuid) {
        notifyCallback(uuid);
    }
}

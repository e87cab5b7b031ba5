package com.meituan.banma.base.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

import java.util.Random;

/**
 * Static variant that prefers a stored UUID and falls back to the UUID SDK. Call setProvider
 * first, because provider is dereferenced without a null check.
 */
public class UUIDProvider {
    public static String TAG = "banmabase UUIDProvider";
    public static UUIDCallback callback;
    public static String cachedUUID;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static UUIDStore provider;

    public static UUIDCallback getCallback() {
        return callback;
    }

    public static String getTag() {
        return TAG;
    }

    public static String setCachedUUID(String str) {
        cachedUUID = str;
        return str;
    }

    public static void setProvider(UUIDStore provider) {
        UUIDProvider.provider = provider;
    }

    public static void buildUUID(final Context context, UUIDCallback callback2) {
        Object[] objArr = {context, callback2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1388628)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1388628);
            return;
        }
        Logger2.info(TAG, "buildUUID");
        // Set before any notification, so the stored-value path below can report through it.
        callback = callback2;
        cachedUUID = loadFromProvider();
        // A stored value wins: it is reported at once and the SDK is not consulted.
        if (!TextUtils.isEmpty(cachedUUID)) {
            Logger2.info(TAG, "getUUIDFromSp uuid = " + cachedUUID);
            notifyCallback(cachedUUID);
            return;
        }
        Logger2.info(TAG, "init uuid sdk");
        try {
            final GetUUID instance = GetUUID.getInstance();
            // After the first non-empty value the listener unregisters itself, so later
            // notifications are ignored.
            instance.registerUUIDListener(new UUIDListener() {
                @Override
                public void notify(Context context2, String str) {
                    Logger2.info(UUIDProvider.getTag(), "notify uuid = " + str);
                    if (!TextUtils.isEmpty(str)) {
                        Logger2.info(UUIDProvider.getTag(), "get UUID success uuid = " + str);
                        instance.unregisterUUIDListener(this);
                        UUIDProvider.setCachedUUID(str);
                        // Read before storeUUID, so the comparison sees the previously stored
                        // value.
                        String storedUUID = UUIDProvider.readUUID();
                        UUIDProvider.storeUUID(str);
                        UUIDProvider.notifyUUIDChanged(str);
                        // onCreated fires only when a different non-empty value was already
                        // stored, never on a first store.
                        if (!TextUtils.isEmpty(storedUUID) && !str.equals(storedUUID)) {
                            Logger2.verbose(UUIDProvider.getTag(), "sp uuid is change" + str);
                            if (UUIDProvider.getCallback() != null) {
                                UUIDProvider.getCallback().onCreated();
                            }
                        }
                    }
                }
            });
            // The listener overwrites cachedUUID when it receives a non-empty value.
            cachedUUID = instance.getUUID(context);
        } catch (Throwable th) {
            Logger2.error(TAG, th);
        }
    }

    private static void notifyCallback(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9843280)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9843280);
            return;
        }
        UUIDCallback uUIDCallback = callback;
        if (uUIDCallback != null) {
            uUIDCallback.onUUIDUpdated(str);
        }
    }

    /**
     * Persists and reports the new value but leaves cachedUUID unchanged. getUUID reloads from the
     * store only while its cache is empty.
     */
    public static String createRandomUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 184740)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 184740);
        }
        // 64 characters, each drawn from 36 symbols (a-z, 0-9), giving 36^64 possible values.
        String randomString = randomString(64);
        saveToProvider(randomString);
        notifyCallback(randomString);
        Logger2.verbose(TAG, "create random uuid:" + randomString);
        return randomString;
    }

    private static String randomString(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6052248)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6052248);
        }
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < i; i2++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        return stringBuffer.toString();
    }

    private static void saveToProvider(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9447056)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9447056);
        } else {
            provider.save(str);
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
        // Lazy load: the store is read only while the cache is null or empty, and an empty result
        // is returned as is.
        if (TextUtils.isEmpty(cachedUUID)) {
            cachedUUID = loadFromProvider();
        }
        return cachedUUID;
    }

    public static String readUUID() {
        return loadFromProvider();
    }

    public static void storeUUID(String str) {
        saveToProvider(str);
    }

    public static void notifyUUIDChanged(String str) {
        notifyCallback(str);
    }
}

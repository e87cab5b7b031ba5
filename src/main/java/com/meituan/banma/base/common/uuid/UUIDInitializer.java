/*
 * Singleton that fetches a device UUID through GetUUID and relays the results to one UUIDCallback.
 * init stores the callback and hands fetchUuid to ThreadUtils.execute as a Runnable. The GetUUID
 * listener then updates the volatile uuid field, persists the value to the optional UUIDStore and
 * calls onUUIDUpdated; it calls onFirstFetched only when the value is new or has changed. getUUID
 * returns the cached value and falls back to the store's fetch when that value is empty.
 * setUuidProvider must run before the listener fires or before getUUID is called, or nothing is
 * persisted or read back.
 */
package com.meituan.banma.base.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

public class UUIDInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These static bridges let the anonymous Runnable and UUIDListener reach private members of
     * the instance.
     */
    public static void dispatchFirstFetched(UUIDInitializer initializer, long elapsedMillis, boolean isColdStartInit) {
        initializer.notifyFirstFetched(elapsedMillis, isColdStartInit);
    }
    public static void dispatchFetchUuid(UUIDInitializer initializer, Context context, boolean isColdStartInit) {
        initializer.fetchUuid(context, isColdStartInit);
    }

    public static UUIDStore getUuidProviderOf(UUIDInitializer initializer) {
        return initializer.uuidProvider;
    }

    public static void dispatchUuidCreated(UUIDInitializer initializer) {
        initializer.notifyUuidCreated();
    }

    /**
     * Holder idiom: the JVM initializes SingletonHolder on first access, so the private
     * constructor runs once, on the first getInstance call, without explicit locking.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static UUIDInitializer instance = new UUIDInitializer();

        public static UUIDInitializer getInstance() {
            return instance;
        }
    }

    /**
     * Writes the field directly and returns its argument; unlike getUUID, the matching getter
     * below never consults the store.
     */
    public static String setUuidOf(UUIDInitializer initializer, String newUuid) {
        initializer.uuid = newUuid;
        return newUuid;
    }

    public static String getUuidOf(UUIDInitializer initializer) {
        return initializer.uuid;
    }
    /**
     * Single callback slot set by init; a second init call replaces it.
     */
    public UUIDCallback callback;
    /**
     * Read once in the constructor from DataBoardCore key key_fetch_uuid_degrade, with default 0;
     * only the value 1 makes isFetchDegraded true.
     */
    public int fetchDegradeFlag;
    /**
     * Volatile because the fetch path writes it while getUUID may read it from any caller's
     * thread.
     */
    public volatile String uuid;
    /**
     * Optional; while it is null, fetched values are not persisted and getUUID has no fallback.
     */
    public UUIDStore uuidProvider;

    private UUIDInitializer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3014663)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3014663);
        } else {
            this.fetchDegradeFlag = DataBoardCore.getInstance().getInt("key_fetch_uuid_degrade", 0);
        }
    }

    public static UUIDInitializer getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unless PatchProxy redirects the call, returns the holder's single instance, which is
        // created on first use.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11681562) ? (UUIDInitializer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11681562) : SingletonHolder.getInstance();
    }

    public void setUuidProvider(UUIDStore store) {
        this.uuidProvider = store;
    }

    public void init(Context context, UUIDCallback uuidCallback) {
        Object[] objArr = {context, uuidCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3613480)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3613480);
            return;
        }
        Logger2.info("UUIDInitializer", "buildUUID. proc: " + ProcessUtils2.getProcessName() + ", currentThread: " + Thread.currentThread().getName());
        // The callback is stored even if context is null; in that case fetchUuid returns early and
        // no callback ever fires.
        this.callback = uuidCallback;
        // true marks this as the cold-start fetch and is forwarded unchanged to onFirstFetched.
        initUuid(context, true);
    }

    private void initUuid(Context context, boolean isColdStartInit) {
        Object[] objArr = {context, new Byte(isColdStartInit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12111);
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    UUIDInitializer.dispatchFetchUuid(UUIDInitializer.this, context, isColdStartInit);
                }
            });
        }
    }

    private void fetchUuid(Context context, boolean isColdStartInit) {
        Object[] objArr = {context, new Byte(isColdStartInit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7831428)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7831428);
            return;
        }
        // A null context is logged and the method returns, leaving uuid as it was.
        if (context == null) {
            Logger2.info("UUIDInitializer", "initUUID return. context is null. isColdStartInit: " + isColdStartInit);
            return;
        }
        // Wall-clock start time; onFirstFetched receives the time from here until the listener
        // sees a non-empty value.
        final long startTimeMillis = System.currentTimeMillis();
        // Both the synchronous return value and the listener below write uuid.
        this.uuid = GetUUID.getInstance().getSyncUUID(context, new UUIDListener() {
            @Override
            public void notify(Context listenerContext, String fetchedUuid) {
                Logger2.info("UUIDInitializer", "getSyncUUID notify. uuid: " + fetchedUuid);
                // An empty notification is ignored entirely: nothing is stored and no callback
                // fires.
                if (TextUtils.isEmpty(fetchedUuid)) {
                    return;
                }
                // Read before the overwrite so that a new or changed value can be told apart from
                // a repeat.
                String previousUuid = UUIDInitializer.getUuidOf(UUIDInitializer.this);
                UUIDInitializer.setUuidOf(UUIDInitializer.this, fetchedUuid);
                if (UUIDInitializer.getUuidProviderOf(UUIDInitializer.this) != null) {
                    UUIDInitializer.getUuidProviderOf(UUIDInitializer.this).persist(fetchedUuid);
                }
                // onUUIDUpdated fires on every non-empty notification, including a repeat of the
                // same value.
                UUIDInitializer.dispatchUuidCreated(UUIDInitializer.this);
                // True when the previous value was empty or different. For example, previous null
                // and fetched "abc" fires; previous "abc" and fetched "abc" does not; previous
                // "abc" and fetched "xyz" fires again.
                if (TextUtils.isEmpty(previousUuid) || (!TextUtils.isEmpty(previousUuid) && !previousUuid.equals(fetchedUuid))) {
                    UUIDInitializer.dispatchFirstFetched(UUIDInitializer.this, System.currentTimeMillis() - startTimeMillis, isColdStartInit);
                }
            }
        });
    }

    private void notifyUuidCreated() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16523445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16523445);
            return;
        }
        Logger2.info("UUIDInitializer", "notifyUUIDCreated.");
        // Skipped while uuid is empty; it reads the field at call time rather than taking the
        // fetched value as a parameter.
        if (this.callback != null && !TextUtils.isEmpty(this.uuid)) {
            this.callback.onUUIDUpdated(this.uuid);
        }
    }

    private void notifyFirstFetched(long elapsedMillis, boolean isColdStartInit) {
        Object[] objArr = {new Long(elapsedMillis), new Byte(isColdStartInit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 764155)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 764155);
            return;
        }
        Logger2.info("UUIDInitializer", "notifyUUIDFirstFetched, consuming: " + elapsedMillis);
        UUIDCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onFirstFetched(elapsedMillis, isColdStartInit);
        }
    }

    public String getUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11948886)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11948886);
        }
        // Lazy fallback: an empty cached value is replaced by the store's fetch result, which may
        // itself be empty and is then logged below.
        if (TextUtils.isEmpty(this.uuid) && this.uuidProvider != null) {
            this.uuid = this.uuidProvider.fetch();
        }
        if (TextUtils.isEmpty(this.uuid)) {
            Logger2.info("UUIDInitializer", "getUUID empty. proc: " + ProcessUtils2.getProcessName() + ", currentThread: " + Thread.currentThread().getName());
        }
        return this.uuid;
    }

    public boolean isFetchDegraded() {
        // Any other value, including the default 0, means not degraded.
        return this.fetchDegradeFlag == 1;
    }
}

/*
 * Sets up device id handling during startup in every process. The constructor builds two
 * callbacks: a UUIDStore whose persist and fetch keep a value through a CryptoPreferences wrapper
 * around a preferences file, and a UUIDCallback. initialize first runs UuidProvider.initUuid, then
 * hands the store to UUIDInitializer, starts UUIDInitializer with the callback only in the main
 * process, and finally registers OneIdHandler's activity lifecycle callback.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.banma.base.common.uuid.UUIDCallback;
import com.meituan.banma.base.common.uuid.UUIDInitializer;
import com.meituan.banma.base.common.uuid.UUIDStore;
import com.meituan.banma.databoard.CryptoPreferences;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.utils.ProcessHelper;
import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UuidInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UUIDStore uuidProvider;
    public UUIDCallback uuidListener;

    public UuidInitTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11596504)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11596504);
            return;
        }
        uuidListener = new UUIDCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void onUUIDUpdated(String newUuid) {
            }

            @Override
            public void onFirstFetched(long timeSpent, boolean isDifferent) {
            }
        };

        uuidProvider = new UUIDStore() {
            @Override
            public void save(String key) {
            }

            @Override
            public String load() {
                return null;
            }

            @Override
            public void persist(String key) {
                // The preferences file and the key share the same name, and persist and fetch
                // build the wrapper the same way, so fetch reads back what persist wrote.
                CryptoPreferences preferences = new CryptoPreferences(SharePreferencesProvider.getPreferences(AppContext.getContext(), "transformed_real_uuid"));
                preferences.writeValue("transformed_real_uuid", key);
            }

            @Override
            public String fetch() {
                CryptoPreferences preferences = new CryptoPreferences(SharePreferencesProvider.getPreferences(AppContext.getContext(), "transformed_real_uuid"));
                // Returns the empty string rather than null when nothing has been persisted yet.
                return preferences.getString("transformed_real_uuid", "");
            }
        };
    }

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 12653985)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 12653985);
            return;
        }
        UuidProvider.initUuid(application);
        // UuidProvider.initUuid runs before this task's own UUIDInitializer setup, and the
        // OneIdHandler callback is registered last.
        initUuid(application);
        OneIdHandler.getInstance(application).registerActivityLifecycleCallback(application, false);
    }

    private void initUuid(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 8875806)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 8875806);
            return;
        }
        // The store is installed before the main-process check, so it is set even in processes
        // that return below.
        UUIDInitializer.getInstance().setUuidProvider(uuidProvider);
        //主进程才开启服务请求uuid
        if (!ProcessHelper.isMainProcess(application)) {
            return;
        }
        // Reached only in the main process, after the store is installed, so init can use it.
        UUIDInitializer.getInstance().init(application, uuidListener);
    }
}

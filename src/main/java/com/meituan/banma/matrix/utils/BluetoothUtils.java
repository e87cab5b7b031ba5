/*
 * Answers two Bluetooth questions: whether the device supports Bluetooth LE, and whether the
 * adapter for a given token is on. isBluetoothOn calls getBluetoothState, which calls
 * getBluetoothAdapter. Adapters come from Privacy.createBluetoothAdapter and are cached per token
 * in a shared LRU cache. Each method first offers its call to PatchProxy and uses its own body
 * only when isSupport returns false.
 */
package com.meituan.banma.matrix.utils;

import android.content.Context;
import android.os.Build;
import android.util.LruCache;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyComponent;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BluetoothUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LruCache<String, PrivacyComponent> privacyCache = new LruCache<>(20);
    /**
     * The cache holds up to 20 adapters keyed by token and evicts the least recently used entry
     * when a 21st token is added.
     */
    public static final LruCache<String, MtBluetoothAdapter> bluetoothAdapterCache = new LruCache<>(20);

    public static Context getContext() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Returns the app context from MatrixBase unless PatchProxy supplies one; hasBluetoothLe
        // still guards against a null result.
        return PatchProxy.isSupport(args, null, redirect, 10027373) ? (Context) PatchProxy.accessDispatch(args, null, redirect, 10027373) : MatrixBase.getAppContext();
    }

    public static boolean hasBluetoothLe() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12929866)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12929866)).booleanValue();
        }
        try {
            // BLE support needs API 18 (JELLY_BEAN_MR2) or later, a non-null context and the
            // android.hardware.bluetooth_le feature. The && short-circuit keeps getPackageManager
            // from running on a null context.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getContext() != null && getContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        } catch (Throwable throwable) {
            Logger2.errorWithStack("BluetoothUtils", throwable);
            return false;
        }
    }

    public static boolean isBluetoothOn(String token) {
        Object[] args = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // 12 is BluetoothAdapter.STATE_ON
        return PatchProxy.isSupport(args, null, redirect, 13621138) ? ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 13621138)).booleanValue() : getBluetoothState(token) == 12;
    }

    public static int getBluetoothState(String token) {
        Object[] args = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2418680)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 2418680)).intValue();
        }
        // The token is passed unchanged to the adapter lookup, so each token has its own adapter.
        MtBluetoothAdapter bluetoothAdapter = getBluetoothAdapter(token);
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getState();
        }
        // 0 means no adapter could be obtained; it matches none of the adapter state values, so
        // isBluetoothOn reports false.
        return 0;
    }

    public static MtBluetoothAdapter getBluetoothAdapter(String token) {
        Object[] args = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14869138)) {
            return (MtBluetoothAdapter) PatchProxy.accessDispatch(args, null, redirect, 14869138);
        }
        LruCache<String, MtBluetoothAdapter> lruCache = bluetoothAdapterCache;
        // LruCache rejects null keys, so a null token throws NullPointerException here.
        MtBluetoothAdapter mtBluetoothAdapter = lruCache.get(token);
        if (mtBluetoothAdapter == null) {
            MtBluetoothAdapter createdAdapter = Privacy.createBluetoothAdapter(token);
            // Only non-null adapters are cached, so a token whose adapter could not be created is
            // retried on every call instead of being remembered as missing.
            if (createdAdapter != null) {
                lruCache.put(token, createdAdapter);
            }
            return createdAdapter;
        }
        return mtBluetoothAdapter;
    }
}

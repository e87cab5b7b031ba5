/*
 * Java binding for a native storage library that the static initializer loads once per class load.
 * Callers set the listener, then call init to create the native instance and keep its handle, then
 * setName to open a named store; after that getPath, put and flush reach the native side. Before
 * calling native code, each method checks the loaded flag together with initialized or opened, and
 * returns without action when they are unset. Negative result codes and link failures become calls
 * on the StorageListener, and repeated write codes are suppressed.
 */
package com.meituan.banma.storage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CDataStorageProtocol implements StorageBackend {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the static initializer. When the library failed to load it is false, and init then
     * only reports -5020.
     */
    public static boolean loaded;
    /**
     * Handle obtained by passing cstorage_init's result through cstorage_ptr; passed to every
     * later native call.
     */
    public long storagePtr;
    /**
     * Set by setName; getPath, flush and put do nothing while it is false.
     */
    public boolean opened;
    /**
     * Set after cstorage_init returns; a second init is ignored, and setEncrypted and setName
     * require it.
     */
    public boolean initialized;
    public StorageListener listener;

    /**
     * Synchronized set of negative write codes already seen, so each such code reaches the
     * listener once.
     */
    public Set<Integer> errorCodes;

    public CDataStorageProtocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8560001)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8560001);
            return;
        }
        errorCodes = Collections.synchronizedSet(new HashSet<Integer>());
    }

    public static boolean isLoaded() {
        return loaded;
    }

    private native long cstorage_init(String rootPath, String prefix, String logPrefix, String storagePrefix, int variant, String token, String key,
                                      String ipv4);

    private native long cstorage_ptr(long sid);

    private native int cstorage_open(long sid, String name);

    private native void cstorage_debug(boolean enable);

    private native String cstorage_read_mmap(long sid);

    private native String cstorage_read_mmap_with_key(long sid, String key);

    private native int cstorage_write(long sid, String path, String data, long expiresIn);

    private native void cstorage_flush(long sid);

    @Override
    public void init(String rootPath, String prefix, String logPrefix, String dbPrefix, int variant, String token, String key,
                     String ipv4) {
        if (PatchProxy.isSupport(new Object[]{rootPath, prefix, logPrefix, dbPrefix, new Integer(
                variant), token, key, ipv4}, this, changeQuickRedirect, 11046175)) {
            PatchProxy.accessDispatch(new Object[]{rootPath, prefix, logPrefix, dbPrefix, new Integer(variant), token, key, ipv4}, this, changeQuickRedirect, 11046175);
            return;
        }
        if (initialized) {
            return;
        }
        // Without the library no native call can succeed, so the failure is reported and
        // initialized stays false.
        if (!loaded) {
            reportError("cstorage_loadso", -5020);
            return;
        }
        try {
            // cstorage_init returns an id, and cstorage_ptr turns it into the handle used from
            // here on.
            this.storagePtr = cstorage_ptr(cstorage_init(rootPath, prefix, logPrefix, dbPrefix, variant, token, key, ipv4));
            initialized = true;
            // -1010 goes to the listener under storage_init after setup, because reportError
            // forwards any negative code.
            reportError("storage_init", -1010);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // initialized stays false, so a later init call tries again.
            reportError("storage_init", -1060);
        }
    }

    @Override
    public void setEncrypted(boolean encrypted) {
        if (PatchProxy.isSupport(new Object[]{new Byte(encrypted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11197070)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(encrypted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11197070);
            return;
        }
        // Does nothing before a successful init.
        if (!initialized || !loaded) {
            return;
        }
        try {
            cstorage_debug(true);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void setListener(StorageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 714697)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 714697);
            return;
        }
        if (!initialized || !loaded) {
            return;
        }
        try {
            // opened is set once the native call returns, whatever code it gives; reportError
            // drops codes of zero or above.
            int errorCode = cstorage_open(storagePtr, name);
            this.opened = true;
            reportError("storage_open", errorCode);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            reportError("storage_open", -2070);
        }
    }

    @Override
    public String getPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1485233)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1485233);
        }
        // Returns null before setName has run or when the library is missing.
        if (!opened || !loaded) {
            return null;
        }
        return cstorage_read_mmap(storagePtr);
    }

    @Override
    public void flush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14506588)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14506588);
            return;
        }
        if (!opened || !loaded) {
            return;
        }
        try {
            cstorage_flush(storagePtr);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void put(String path, String key, long weight) {
        if (PatchProxy.isSupport(new Object[]{path, key, new Long(weight)}, this, changeQuickRedirect, 1139016)) {
            PatchProxy.accessDispatch(new Object[]{path, key, new Long(weight)}, this, changeQuickRedirect, 1139016);
            return;
        }
        if (opened && loaded) {
            try {
                // The key argument goes to the native data parameter and weight to expiresIn.
                int errorCode = cstorage_write(storagePtr, path, key, weight);
                // -4010 is reported only when StorageManager2.enabled is set. Every other code goes to
                // reportError.
                if (errorCode != -4010 || StorageManager2.enabled) {
                    reportError("storage_write", errorCode);
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                reportError("storage_write", -4060);
            }
        }
    }

    /**
     * Forwards a negative code to the listener under the given label; zero or above counts as
     * success and is dropped.
     */
    private void reportError(String code, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{code, new Integer(errorCode)}, this, changeQuickRedirect, 10406441)) {
            PatchProxy.accessDispatch(new Object[]{code, new Integer(errorCode)}, this, changeQuickRedirect, 10406441);
            return;
        }
        if (errorCode >= 0) {
            return;
        }
        // 写入错误每种错误码只上报一次
        if ("storage_write".endsWith(code) && errorCode != -4060) {
            // "storage_write".endsWith(code) matches the label storage_write but not storage_init
            // or storage_open, so only write codes are deduplicated. -4060 bypasses the set and is
            // reported every time. Any other negative write code reaches the listener only on its
            // first occurrence.
            if (errorCodes.contains(errorCode)) {
                return;
            }
            errorCodes.add(errorCode);
        }

        // A write code seen while no listener is set is still recorded in errorCodes, so it is not
        // reported later either; set the listener before init.
        if (listener != null) {
            listener.onChanged(code, errorCode);
        }
    }

    static {
        try {
            // On Android the name storage maps to libstorage.so. Any Throwable, not only
            // UnsatisfiedLinkError, leaves loaded false.
            System.loadLibrary("storage");
            loaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            loaded = false;
        }
    }
}

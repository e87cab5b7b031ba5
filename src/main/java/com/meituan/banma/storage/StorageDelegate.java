/*
 * Wraps a StorageBackend created in init, and only when CDataStorageProtocol.isLoaded() is true;
 * until then every call is a no-op and getPath returns null. setListener must come before init,
 * because init hands the stored listener to the backend and later calls only update the field.
 */
package com.meituan.banma.storage;

public class StorageDelegate implements StorageBackend {
    public StorageBackend backend;
    public StorageListener listener;
    public boolean initialized;

    public StorageDelegate() {

    }

    @Override
    public void put(String key, String value, long time) {
        if (backend != null) {
            backend.put(key, value, time);
        }
    }

    @Override
    public void setName(String name) {
        if (backend != null) {
            backend.setName(name);
        }
    }

    @Override
    public void setEncrypted(boolean encrypted) {
        if (backend != null) {
            backend.setEncrypted(encrypted);
        }
    }

    @Override
    public void flush() {
        if (backend != null) {
            backend.flush();
        }
    }

    @Override
    public String getPath() {
        return backend != null ? backend.getPath() : null;
    }

    @Override
    public void setListener(StorageListener listener) {
        this.listener = listener;
    }



    @Override
    public void init(String mmapPath, String filePath, String name,
                     String type, int maxFileSize, String key, String iv, String cipherJson) {
        //有且仅有一次
        if (!initialized) {
            // If this check fails, initialized stays false, so a later init call tries again.
            if (CDataStorageProtocol.isLoaded()) {
                backend = new CDataStorageProtocol();
            } else {
                backend = null;
            }
            if (backend!=null) {
                backend.setListener(listener);
                backend.init(mmapPath, filePath, name, type, maxFileSize, key, iv, cipherJson);
                // Set only after the backend's init returns, so an exception thrown there lets a
                // later call retry.
                initialized = true;
            }
        }
    }
}

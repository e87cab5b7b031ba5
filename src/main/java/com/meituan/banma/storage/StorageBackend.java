/*
 * Operations of a pluggable storage implementation; StorageDelegate implements them and forwards
 * each call to an instance it creates in init.
 */
package com.meituan.banma.storage;

public interface StorageBackend {
    void init(String mmapPath, String filePath, String name,
              String type, int maxFileSize, String key, String iv, String cipherJson);

    void put(String key, String value, long time);

    void setName(String name);

    void setEncrypted(boolean encrypted);

    String getPath();

    void flush();

    void setListener(StorageListener listener);
}

/*
 * Holds storage settings built through the nested Builder, whose setters convert units before
 * build copies the values in through private setters. The private constructor puts defaults in
 * place, but build overwrites all of them except maxQueueSize, which the Builder cannot set and so
 * stays 500. isValid is what StorageEngine checks before using a config.
 */
package com.meituan.banma.storage;

import android.text.TextUtils;

public class StorageConfig {

    public String mmapPath;
    public String filePath;
    public String type;
    public String name;
    public long maxFileSize;
    public long expireMillis;
    public long maxQueueSize;
    public long maxDataSize;

    public byte[] key;
    public byte[] iv;
    public boolean encrypted;
    public DataBlockConfigCenter cipher;


    private StorageConfig() {
        // 300 MB is 314,572,800 bytes and 3 days is 259,200,000 ms; both products stay within int
        // range before widening to long.
        maxFileSize = 300 * 1024 * 1024;
        expireMillis = 3 * 24 * 3600 * 1000;
        // Only this default sets the bound StorageEngine uses to drop writes once 500 tasks are
        // waiting.
        maxQueueSize = 500;
        maxDataSize = 300 * 1024 * 1024;
    }

    /**
     * Paths must be non-empty and key and iv present; name, type, sizes and cipher are not
     * checked, so a config with a null name still passes.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(mmapPath)      //缓存文件
                || TextUtils.isEmpty(filePath)    //存储文件
                || key == null                   //key
                || iv == null);                  //iv
    }

    private void setMmapPath(String mmapPath) {
        this.mmapPath = mmapPath;
    }

    private void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setType(String type) {
        this.type = type;
    }

    private void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    private void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    private void setMaxDataSize(long maxDataSize) {
        this.maxDataSize = maxDataSize;
    }

    private void setKey(byte[] key) {
        this.key = key;
    }

    private void setIv(byte[] iv) {
        this.iv = iv;
    }

    private void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    private void setCipher(DataBlockConfigCenter cipher) {
        this.cipher = cipher;
    }

    public static final class Builder {
        public String mmapPath;
        public String filePath;
        public String name;
        public String type;
        public long maxFileSize;
        public long expireMillis;
        public long maxDataSize;

        public byte[] key;
        public byte[] iv;
        public boolean encrypted;
        public DataBlockConfigCenter cipher;


        /**
         * Same defaults as StorageConfig, so an unused setter leaves the 300 MB and 3 day values
         * for build to copy.
         */
        public Builder() {
            this.maxFileSize = 300 * 1024 * 1024;
            this.expireMillis = 3 * 24 * 3600 * 1000;
            this.maxDataSize = 300 * 1024 * 1024;
        }

        public Builder setMmapPath(String mmap) {
            mmapPath = mmap;
            return this;
        }

        public Builder setFilePath(String file) {
            this.filePath = file;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * The argument is in megabytes: 300 becomes 300 × 1024 × 1024 = 314,572,800 bytes,
         * computed in long.
         */
        public Builder setMaxFileSize(long fileSize) {
            maxFileSize = fileSize * 1024 * 1024;
            return this;
        }

        /**
         * Despite the name the argument is a day count: 3 becomes 3 × 86,400,000 = 259,200,000 ms.
         */
        public Builder setExpireMillis(long expireMillis) {
            this.expireMillis = expireMillis * 24 * 3600 * 1000;
            return this;
        }

        /**
         * The array is stored by reference, not copied, so later changes to it show up in every
         * config built from this Builder.
         */
        public Builder setKey(byte[] key) {
            this.key = key;
            return this;
        }

        public Builder setIv(byte[] iv) {
            this.iv = iv;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setCipher(DataBlockConfigCenter cipher) {
            this.cipher = cipher;
            return this;
        }

        /**
         * Each call makes a new StorageConfig, so one Builder such as MatrixKvStore.defaultConfig
         * can produce several configs; the byte arrays and cipher object are shared among them.
         */
        public StorageConfig build() {
            StorageConfig config = new StorageConfig();
            config.setMmapPath(mmapPath);
            config.setFilePath(filePath);
            config.setName(name);
            config.setType(type);
            config.setMaxFileSize(maxFileSize);
            config.setExpireMillis(expireMillis);
            config.setMaxDataSize(maxDataSize);
            config.setKey(key);
            config.setIv(iv);
            config.setCipher(cipher);
            config.setEncrypted(encrypted);
            return config;
        }
    }
}

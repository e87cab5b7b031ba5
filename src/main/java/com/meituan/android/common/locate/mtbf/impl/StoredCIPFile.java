/*
 * Stores crash records by appending them to per-process files under one lazily resolved root
 * directory, and reads them back as a count per distinct record. getEnvRoot resolves the root
 * once, and all instances share it. Each instance treats a null mPref as unusable, so the public
 * methods return early when setup failed. write adds a separator and hands the bytes to writeFile,
 * which syncs them to disk and records the write time in preferences under the file name.
 * createNewFile caps how many files the root may hold.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ab;
import com.meituan.android.cipstorage.StorageConfig;
import com.meituan.android.common.locate.log.utils.FileUtils;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.util.CIPStorageCenterFileAdapter;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class StoredCIPFile {

    /**
     * Vertical-tab character that ends each record: write appends it after every record, and read
     * splits file content on it.
     */
    public static final char CRASH_SEPARATOR = 11;
    public static final String CRASH_STORE_DIR = "locate_crash_dir";
    public static final String TAG = "StoredCIPFile>";

    /**
     * Shared by all instances; volatile so the double-checked initialization in getEnvRoot
     * publishes the File to other threads.
     */
    public static volatile
    File sRootDir;

    public int mMaxFileNum;
    public SharedPreferences mPref;

    public static File getEnvRoot() {
        // Double-checked locking: once the field is set, the fast path skips the lock. If the
        // storage path call returns null, the field stays null and the next call tries again.
        if (sRootDir == null) {
            synchronized (StoredCIPFile.class) {
                if (sRootDir == null) {
                    // 使用 CIPStorageCenterFileAdapter 保存文件
                    String channel = CIPStorageCenterFileAdapter.CHANNEL;
                    String dir;
                    String procName = ProcessInfoProvider.getInstance(ContextProvider.getContext()).getDirSafeProcessName();
                    // Each process gets its own subdirectory, e.g. locate_crash_dir/<process>/, so
                    // processes do not write into each other's files.
                    dir = CRASH_STORE_DIR + "/" + procName + "/";
                    ab.a(ContextProvider.getContext(), channel, StorageConfig.DEFAULT, dir);
                    sRootDir = CIPStorageCenter.requestFilePath(ContextProvider.getContext(), channel, dir, StorageConfig.DEFAULT);
                }
            }
        }
        return sRootDir;
    }

    public static void setEnvRoot(File folder) {
        sRootDir = folder;
    }

    public File getRootDir() {
        return sRootDir;
    }

    public StoredCIPFile(SharedPreferences pref) {
        mPref = pref;
        if (mPref == null) {
            return;
        }
        // Upper bound on files in the root, read from preferences with a default of 10;
        // createNewFile enforces it.
        mMaxFileNum = mPref.getInt("crash_file_number", 10);

        // initialize the environment
        File root = getEnvRoot();
        if (root == null) {
            // Clearing mPref marks the instance unusable, and every other method checks it first.
            mPref = null;
            return;
        }

        if (!root.exists() || !root.isDirectory()) {
            root.mkdirs();
        }

        // mkdirs can fail without throwing, so the directory's existence is checked again before
        // the store is treated as usable.
        if (!root.exists()) {
            mPref = null;
        }
    }

    public File createNewFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        if (mPref == null) {
            return null;
        }

        File root = getEnvRoot();
        if (root == null) {
            return null;
        }

        fileName = fileName.trim();
        File file = new File(root, fileName);
        // An existing file is reused even when the limit is reached, so more records for a known
        // name keep appending to it.
        if (file.exists()) {
            return file;
        }
        File[] files = root.listFiles();
        // A new file is created only while the root holds fewer entries than mMaxFileNum. With the
        // default 10 and ten files present, this returns null. A null listing also returns null.
        if (files != null && files.length < mMaxFileNum) {
            try {
                file.createNewFile();
                return file;
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }

        return null;
    }

    public boolean isAvailable() {
        File root = getEnvRoot();
        return mPref != null && root != null && root.exists();
    }

    public Hashtable<String, Integer> read(File file) {
        if (mPref == null || file == null) {
            return null;
        }

        byte[] buffer = FileUtils.readFile(file);
        if (buffer == null) {
            return null;
        }

        Hashtable<String, Integer> stacks = new Hashtable<String, Integer>(100);
        int start = 0;
        // Counts how often each record occurs: the content A<VT>B<VT>A<VT> yields {A=2, B=1}.
        // Bytes after the last separator are not counted, and content with no separator returns
        // null.
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] == CRASH_SEPARATOR) {
                String stack = new String(buffer, start, i - start);
                if (stacks.containsKey(stack)) {
                    stacks.put(stack, stacks.get(stack) + 1);
                } else {
                    stacks.put(stack, 1);
                }
                start = i + 1;
            }
        }
        if (0 < stacks.size()) {
            return stacks;
        }
        return null;
    }

    private void writeFile(File file, byte[] buffer) {
        long lengthB4 = 0L;
        long lengthAdd = 0L;
        // the write time is only recorded when the failed write has not been handled
        boolean failed = false;

        FileOutputStream fos = null;
        try {

            // The length before the append and the payload size are captured so a failure can
            // detect a partial write.
            lengthB4 = file.length();
            lengthAdd = buffer.length;
            fos = new FileOutputStream(file, true);
            fos.write(buffer);
            // Forces the data to the storage device so the record survives a process death right
            // after writing.
            fos.getFD().sync();
        } catch (Throwable t) {
            // If the file ended up shorter than the expected total, the append did not complete,
            // and the file is deleted rather than left holding a truncated record.
            if (lengthB4 + lengthAdd > file.length()) {
                try {
                    file.delete();
                } catch (Throwable exp) {
                    LogUtils.log(exp);
                }
            }
            LogUtils.log(FileUtils.class, t);
            failed = true;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.log(e);
                }
            }
            if (!failed) {
                long date = ClockProxy.currentTimeMillis();
                LogUtils.d(TAG + "write '" + file.getName() + "' with " + "bytes(" + lengthAdd + ") , time:" + date);
                // The time of this successful write is stored in preferences, keyed by the file
                // name.
                mPref.edit().putLong(file.getName(), date).apply();
            }
        }
    }

    public void write(File file, StringBuilder data) {
        if (mPref == null || file == null || data == null || data.length() <= 0) {
            LogUtils.d("crash CIP file is invalid");
            return;
        }

        // The separator is appended to the caller's StringBuilder itself, so the builder is
        // changed. The bytes use the platform default charset, the same one read decodes with.
        data.append(CRASH_SEPARATOR);
        writeFile(file, data.toString().getBytes());
    }
}

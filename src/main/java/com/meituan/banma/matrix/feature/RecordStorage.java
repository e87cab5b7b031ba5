/*
 * Keeps one static encrypted key-value store for feature recording and works out where record and
 * replay files live. initStorage has to run first: until it does, storage is null and saveValue
 * and releaseStorage do nothing. Record and replay paths use the app's external files directory
 * when external storage is mounted and that directory is available, and otherwise the internal
 * files directory. Record file names join the user id and task id, then add an "@" suffix taken
 * from FeatureUtils.getTodayStartMillis.
 */
package com.meituan.banma.matrix.feature;

import android.os.Environment;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.storage.MatrixKvStore;
import com.meituan.banma.storage.StorageConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecordStorage {
    public  static boolean ready;
    public static MatrixKvStore storage;
    /**
     * Set only after the store is built, so later initStorage calls do nothing and any storageId
     * passed to them is ignored.
     */
    public static boolean initialized;

    public static void initStorage(String storageId) {
        if (!initialized) {
            MatrixKvStore.init(AppContext.getApplication());
            Logger2.info("FEATURE_RECORD_REPLAY","Storage Record > init :  " + Thread.currentThread() + " Process " + ProcessUtils2.getProcessName(AppContext.getContext()));
            // The mmap data goes under the internal files dir while the data file goes under
            // getRecordDir. An empty storageId becomes "0", so user "42" gets the file key "42_0".
            storage = MatrixKvStore.create(new StorageConfig.Builder()
                    .setMmapPath(getFilesDirPath())
                    .setFilePath(getRecordDir())
                    .setName("feature_record")

                    /* 各自的文件名 */
                    .setType(buildFileKey(TextUtils.isEmpty(storageId) ? "0": storageId))

                    .setKey(MatrixKVConfig.getEncryptKey())//加密key
                    .setIv(MatrixKVConfig.getEncryptIv())//加密iv
                    .setCipher(MatrixKVConfig.createStorage()).build());
            initialized = true;
        }
    }

    /**
     * Values passed in before initStorage are dropped without any error.
     */
    public static void saveValue(String key, Object value) {
        if (storage != null) {
            storage.put(key,value);
        }
    }

    /**
     * Only flushes; storage and initialized stay set, so the store can still be written to after
     * this call.
     */
    public static void releaseStorage() {
        if(storage != null){
            storage.flush();
        }
    }

    /**
     * Example: user "42", task "7" and start-of-day value T give "<recordDir>/42_7@T".
     */
    public static String getRecordPath(String taskId) {
        return getRecordDir() + File.separator + appendDeviceSuffix(buildFileKey(taskId));
    }

    //构造userid+taskId文件名
    public static String buildFileKey(String taskId) {
        // A null or empty taskId returns null instead of a key.
        if (!TextUtils.isEmpty(taskId)) {
            return FeatureUtils.getUserId() + "_" + taskId;
        }
        return null;
    }

    /**
     * The suffix is the start-of-day millis from FeatureUtils, not a device value.
     */
    public static String appendDeviceSuffix(String fileName) {
        return fileName + "@" + FeatureUtils.getTodayStartMillis();
    }

    //查询record目录下的所有文件
    public static Map<String, File> listRecordFiles() {
        String dir = getRecordDir();
        // Returns null, not an empty map, when the directory is missing or cannot be listed, so
        // callers must check for null.
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        File recordDir = new File(dir);
        if (!recordDir.exists()) {
            return null;
        }
        File[] files = recordDir.listFiles();
        if (files == null) {
            return null;
        }
        // Keyed by plain file name, which is unique within one directory, so no entry is
        // overwritten.
        Map<String,File> resultFiles = new HashMap<>();
        for(File f : files){
            try {
                resultFiles.put(f.getName(),f);
            } catch (Throwable e) {
                Logger2.error("FEATURE_RECORD_REPLAY",e.getMessage());
            }
        }
        return resultFiles;
    }

    //record目录
    public static String getRecordDir() {
        String path;
        // The internal path is the fallback. It is kept when storage is not mounted, when
        // getExternalFilesDir returns null, or when any Throwable is raised.
        path = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "record";
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File dir = AppContext.getContext().getExternalFilesDir(null);
                if (dir != null) {
                    path = dir.getAbsolutePath() + File.separator + "record";
                }
            }
        } catch (Throwable ignore) {}
        return path;
    }

    //replay目录
    public static String getReplayPath(String taskId) {
        // Stays null for a null or empty taskId. Otherwise it follows the same internal or
        // external choice as getRecordDir, under "replay/<taskId>".
        String path = null;
        if (!TextUtils.isEmpty(taskId)) {
            path = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "replay" + File.separator + taskId;
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File dir = AppContext.getContext().getExternalFilesDir(null);
                    if (dir != null) {
                        path = dir.getAbsolutePath() + File.separator + "replay" + File.separator + taskId;
                    }
                }
            } catch (Throwable ignore) {
            }
        }
        return path;
    }

    /**
     * Returns null when the context has no files dir. initStorage passes that null on as the mmap
     * path.
     */
    public static String getFilesDirPath() {
        File dir = AppContext.getContext().getFilesDir();
        if (dir != null) {
            return dir.getAbsolutePath();
        }
        return null;
    }
}

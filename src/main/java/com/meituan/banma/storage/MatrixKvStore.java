/*
 * Exposes a key-value store backed by StorageManager2: call init with the Application first, then
 * create an instance from a StorageConfig, whose empty paths are filled with defaults under the
 * app's files directory. Each instance method forwards to its StorageManager2 and throws
 * IllegalStateException when it is missing. The Application, the listener and defaultConfig are
 * static and shared by every instance.
 */
package com.meituan.banma.storage;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatrixKvStore {

    public static Application application;
    public static StorageListener listener;
    public StorageManager2 storage;

    public MatrixKvStore(StorageConfig config) {

        // Default paths come from the Application, so construction fails until init has run.
        if (application == null) {
            throw new IllegalStateException("MatrixKV not init");
        }

        // Only empty paths are replaced, so a config built from defaultConfig, which sets no
        // paths, gets filesDir/matrix/mmap and filesDir/matrix/file and then passes
        // StorageConfig.isValid, since its key and iv are set.
        if (config != null) {
            if (TextUtils.isEmpty(config.mmapPath)) {
                config.mmapPath = getDefaultMmapPath();
            }
            if (TextUtils.isEmpty(config.filePath)) {
                config.filePath = getDefaultFilePath();
            }
        }

        storage = new StorageManager2(config);
    }


    public void put(String key, Object value) {
        if (storage!=null) {
            storage.put(key, value);
        } else {
            throw new IllegalStateException("MatrixStorage not init");
        }
    }

    public List<KeyValueList> getList() {
        if (storage!=null) {
            String path = storage.getPath();
            if (!TextUtils.isEmpty(path)) {
                // The anonymous TypeToken subclass keeps the generic ArrayList<KeyValueList> type
                // that Gson needs at runtime; the string from getPath is parsed as JSON, and a
                // parse failure is printed and yields null, as does an empty path.
                Type type = new TypeToken<ArrayList<KeyValueList>>(){}.getType();
                try {
                    return JsonHelper.getGson().fromJson(path, type);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            throw new IllegalStateException("MatrixStorage not init");
        }
        return null;
    }

    public void flush() {
        if (storage!=null) {
            storage.flush();
        } else {
            throw new IllegalStateException("MatrixStorage not init");
        }
    }

    public Map<String, File> getFiles() {
        if (storage!=null) {
            return storage.getFiles();
        } else {
            throw new IllegalStateException("MatrixStorage not init");
        }
    }

    private static String getDefaultFilePath() {
        if (application == null) {
            throw new IllegalStateException("MatrixKV not init");
        }
        return application.getFilesDir() + File.separator + "matrix"
                + File.separator + "file";
    }

    private static String getDefaultMmapPath() {
        if (application == null) {
            throw new IllegalStateException("MatrixKV not init");
        }
        return application.getFilesDir() + File.separator + "matrix"
                + File.separator + "mmap";
    }


    public static void init(Application application) {
        MatrixKvStore.application = application;
    }

    public static MatrixKvStore create(StorageConfig config) {
        return new MatrixKvStore(config);
    }

    public static void setDebug(boolean debug) {
        StorageManager2.enabled = debug;
    }

    /**
     * Static, so changes from every instance reach the one shared listener; with none registered
     * the call does nothing.
     */
    public static void notifyListener(String key, int type) {
        if (listener != null) {
            listener.onChanged(key, type);
        }
    }

    /**
     * A Builder, not a built config: setExpireMillis takes days and setMaxFileSize megabytes, so 3
     * becomes 259,200,000 ms and 300 becomes 314,572,800 bytes. No paths are set here, leaving
     * them to the constructor defaults.
     */
    public static StorageConfig.Builder defaultConfig = new StorageConfig.Builder()
            .setName("matrix_mmap")
            .setType("kv")               //默认存kv格式
            .setExpireMillis(3)
            .setMaxFileSize(300)
            .setKey("0123456789012345".getBytes())
            .setIv("0123456789012345".getBytes());

    /**
     * Gson target for one element of the array returned by getList; the serialized names key and
     * list must match the JSON fields.
     */
    public static class KeyValueList {
        @SerializedName("key")
        public String key;
        @SerializedName("list")

        public List<Object> list;
    }
}

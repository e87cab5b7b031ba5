/*
 * Stores string key/value pairs as one JSON object in a per-namespace file so that several
 * processes can share them. Every get or put reads the whole file into a map, changes the map and
 * writes it all back. The whole cycle runs while holding an exclusive lock on a separate lock
 * file, plus the instance monitor for threads in the same process. Writes keep the previous file
 * as a backup until the new one is written, and reads restore that backup if it is still present.
 */
package com.meituan.banma.monitor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 支持跨进程使用的基于文件实现的Preference
 */

public class LockedFilePrefs implements PreferenceContract{

    /**
     * Data file holding the JSON object; it is read and rewritten in full on every operation.
     */
    public File file;

    /**
     * Copy of the previous data file, kept only while writeMap runs; if it exists at read time, a
     * write did not complete.
     */
    public File backupFile;

    public static final String TAG = "f";

    //排他锁
    public FileChannel lockChannel;

    /**
     * Data and backup files share one private directory and differ only by the .bak suffix. The
     * lock file lives in another directory under the same namespace, so instances built with the
     * same namespace, in this or another process, contend for the same lock.
     */
    public LockedFilePrefs(Context context, String namespace) {
        file = new File(context.getDir("shared_prefs", Context.MODE_PRIVATE), namespace);
        backupFile = new File(context.getDir("shared_prefs", Context.MODE_PRIVATE), namespace + ".bak");
        openLockFile(context, namespace);
    }

    /**
     * Failures here are only logged and leave lockChannel null. After that, acquireLock returns
     * null and reads and writes go ahead without the cross-process lock.
     */
    private void openLockFile(Context context, String namespace) {
        File lock = new File(context.getDir("file_locks", Context.MODE_PRIVATE), namespace + ".lock");
        if (!lock.exists()) {
            try {
                lock.createNewFile();
            } catch (IOException e) {
                LogUtils2.logText(TAG, "create lock file error:" + e.toString());
            }
        }
        try {
            // The channel stays open for the life of the object; only the locks taken on it come
            // and go.
            lockChannel = new FileOutputStream(lock).getChannel();
        } catch (FileNotFoundException e) {
            LogUtils2.logText(TAG, "create lock file error:" + e.toString());
        }
    }

    @Override
    public void putString(String key, String value) {
        // FileChannel locks are held per process, so the monitor keeps threads of this process
        // from overlapping while the file lock keeps other processes out.
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        synchronized (this) {
            return getValue(key, defaultValue);
        }
    }

    @Override
    public void putInt(String key, int value) {
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        synchronized (this) {
            // When the key is absent, the default is turned into a string and parsed back. A
            // stored value such as "abc" throws, is logged, and the default is returned.
            String value = getValue(key, defaultValue);

            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtils2.logException(TAG, e);
            }

            return defaultValue;
        }
    }

    @Override
    public void putLong(String key, long value) {
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        synchronized (this) {
            String value = getValue(key, defaultValue);

            try {
                return Long.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtils2.logException(TAG, e);
            }

            return defaultValue;
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        synchronized (this) {
            // Boolean.valueOf yields true only for "true" in any letter case, so any other stored
            // text reads as false rather than as the default.
            String value = getValue(key, defaultValue);
            try {
                return Boolean.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtils2.logException(TAG, e);
            }

            return defaultValue;
        }
    }

    /**
     * Writes value and returns true when expect is at least the stored value, reading a missing
     * key as defaultValue. For example, with stored 10, expect 12 writes and expect 8 returns
     * false. A stored value that is not a number ends in the catch and returns false.
     */
    public synchronized boolean compareAndPutLong(String key, long expect, long value, long defaultValue) {
        FileLock lock = acquireLock();
        try {
            Map<String, String> map = readMap();
            long currentValue;
            if (map != null && map.containsKey(key)) {
                currentValue = Long.valueOf(map.get(key));
            } else {
                currentValue = defaultValue;
            }
            if (expect >= currentValue) {
                if (map == null) {
                    map = new HashMap<String, String>();
                }
                map.put(key, String.valueOf(value));
                writeMap(map);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
        } finally {
            releaseLock(lock);
        }

        return false;

    }

    /**
     * Read, add one and write happen under one lock, so no other locked write can land between the
     * read and the write. With the key absent and defaultValue 5, it stores and returns 6. On any
     * exception it returns defaultValue unchanged.
     */
    public synchronized int incrementInt(String key, int defaultValue) {
        FileLock lock = acquireLock();
        try {
            Map<String, String> map = readMap();
            int currentValue;
            if (map != null && map.containsKey(key)) {
                currentValue = Integer.valueOf(map.get(key));
            } else {
                currentValue = defaultValue;
            }
            if (map == null) {
                map = new HashMap<String, String>();
            }
            int result = currentValue + 1;
            map.put(key, String.valueOf(result));
            writeMap(map);
            return result;
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
        } finally {
            releaseLock(lock);
        }

        return defaultValue;
    }

    /**
     * Mirrors incrementInt but subtracts one: with the key absent and defaultValue 5, it stores
     * and returns 4.
     */
    public synchronized int decrementInt(String key, int defaultValue) {
        FileLock lock = acquireLock();
        try {
            Map<String, String> map = readMap();
            int currentValue;
            if (map != null && map.containsKey(key)) {
                currentValue = Integer.valueOf(map.get(key));
            } else {
                currentValue = defaultValue;
            }
            if (map == null) {
                map = new HashMap<String, String>();
            }
            int result = currentValue - 1;
            map.put(key, String.valueOf(result));
            writeMap(map);
            return result;
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
        } finally {
            releaseLock(lock);
        }

        return defaultValue;
    }


    private void putValue(String key, Object value) {
        FileLock lock = acquireLock();
        try {
            Map<String, String> map = readMap();
            if (map == null) {
                map = new HashMap<String, String>();
            }
            // A null value is kept as a null map entry, which writeMap stores as JSON null.
            map.put(key, value == null ? null : String.valueOf(value));
            writeMap(map);
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
        } finally {
            releaseLock(lock);
        }
    }

    /**
     * Returns the stored string, which may itself be null, or else the default as a string; a null
     * default gives null. Errors while reading fall back to the default.
     */
    private String getValue(String key, Object defaultValue) {
        String value = null;
        FileLock lock = acquireLock();
        try {
            Map<String, String> map = readMap();
            if (map != null && map.containsKey(key)) {
                return map.get(key);
            } else {
                if (defaultValue != null) {
                    value = String.valueOf(defaultValue);
                }
            }
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
            if (defaultValue != null) {
                value = String.valueOf(defaultValue);
            }
        } finally {
            releaseLock(lock);
        }
        return value;
    }

    /**
     * Returns null when the file is missing, blank or unparseable, so callers treat each of these
     * as an empty store.
     */
    private Map<String, String> readMap() {
        // a leftover backup means the last write did not finish; restore it
        if (backupFile.exists()) {
            file.delete();
            backupFile.renameTo(file);
        }

        if (!file.exists()) {
            return null;
        }

        FileInputStream fStream = null;
        try {
            fStream = new FileInputStream(file);
            // The buffer is sized to the whole file, which is read as one block and decoded with
            // the platform charset.
            byte[] bytes = new byte[(int)file.length()];
            fStream.read(bytes);
            String content = new String(bytes);
            if (TextUtils.isEmpty(content.trim())) {
                return null;
            }

            Map<String, String> map = new HashMap<String, String>();
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(content).getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entrys = object.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrys) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }

            return map;
        } catch (JsonParseException e) {
            LogUtils2.logException(TAG, e);
            // Content that fails to parse is overwritten with an empty object, so the bad data is
            // dropped and later reads start from an empty map.
            writeMap(new HashMap<String, String>());
        } catch (IOException e) {
            LogUtils2.logException(TAG, e);
        } finally {
            if (fStream != null) {
                try {
                    fStream.close();
                } catch (IOException e) {
                    LogUtils2.logException(TAG, e);
                }
            }
        }

        return null;
    }

    private void writeMap(Map<String, String> map) {
        JsonObject mapObject = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            // Null and empty strings both become JSON null, so an empty string is not kept as
            // such.
            JsonElement element = TextUtils.isEmpty(value) ? JsonNull.INSTANCE : new JsonPrimitive(value);
            mapObject.add(entry.getKey(), element);
        }
        Gson gson = new Gson();
        String msg = gson.toJson(mapObject);

        byte[] bytes = msg.getBytes();

        FileOutputStream fStream = null;
        try {
            // The old file is moved aside first. If the rename fails, the file is deleted and this
            // write has no backup.
            if (file.exists()) {
                if (!file.renameTo(backupFile)) {
                    file.delete();
                }
            }
            file.createNewFile();
            fStream = new FileOutputStream(file);
            fStream.write(bytes); // The bytes have already been encoded into UTF-8. 
            // The backup is removed only after the write succeeded. If the process dies before
            // this point, readMap restores the old file on its next call.
            backupFile.delete();
        } catch (IOException ex) {
            LogUtils2.logText(TAG, "write to file error : " + ex.toString());
        } finally {
            if (fStream != null) {
                try {
                    fStream.close();
                } catch (IOException ex) {
                    LogUtils2.logException(TAG, ex);
                }
            }
        }
    }

    private FileLock acquireLock() {
        if (null != lockChannel) {
            try {
                // Blocks until this process holds the exclusive lock on the whole lock file.
                return lockChannel.lock();
            } catch (Exception e) {
                LogUtils2.logText(TAG, "acquire file clock error:" + e.toString());
            }
        }
        return null;
    }

    /**
     * Accepts the null returned by a failed acquireLock.
     */
    private void releaseLock(FileLock lock) {
        try {
            if (lock != null) {
                lock.release();
            }
        } catch (Exception e) {
            LogUtils2.logText(TAG, "release file clock error:" + e.toString());
        }
    }
}

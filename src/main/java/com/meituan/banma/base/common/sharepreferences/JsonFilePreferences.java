/*
 * Keeps string-keyed settings in one JSON object file that several processes can share. Ints,
 * longs and booleans are stored as their string form and parsed back on read. Every get or put
 * takes the instance monitor, then an exclusive lock on a separate lock file, and reloads the
 * whole file; a put then writes the whole map back, so no values are cached between calls. Writes
 * first move the old file aside as a backup, and the next load restores that backup if a write was
 * cut short. Each method first asks PatchProxy.isSupport and, when it answers true, returns the
 * result of accessDispatch instead of running its own body.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

public class JsonFilePreferences implements PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the previous content while writeToFile runs; if it still exists at load time, the last
     * write did not finish.
     */
    public File backupFile;
    public File dataFile;
    /**
     * Opened once and kept for the life of the instance. It is null when opening failed, and reads
     * and writes then run without the cross-process lock.
     */
    public FileChannel lockChannel;
    public String name;

    public JsonFilePreferences(Context context, String name) {
        Object[] objArr = {context, name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7188037)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7188037);
            return;
        }
        this.name = name;
        this.dataFile = new File(context.getDir("shared_prefs", 0), name);
        this.backupFile = new File(context.getDir("shared_prefs", 0), name + ".bak");
        createLockFile(context, name);
    }

    /**
     * The lock lives on its own file in file_locks rather than on dataFile. dataFile is renamed,
     * deleted and recreated during writes, while the lock file stays in place. A failure here is
     * only logged and leaves lockChannel null.
     */
    private void createLockFile(Context context, String name) {
        Object[] objArr = {context, name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3117437)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3117437);
            return;
        }
        File file = new File(context.getDir("file_locks", 0), name + ".lock");
        if (!file.exists()) {
            try {
                // A failure is only logged; the FileOutputStream below still creates the file if
                // it can.
                file.createNewFile();
            } catch (IOException e) {
                Logger2.error("JsonFileSharePreferences", "create lock file error:" + e.toString());
            }
        }
        try {
            // The stream stays open: closing it would also close the channel used for locking.
            FileOutputStream fos = new FileOutputStream(file);
            this.lockChannel = fos.getChannel();
        } catch (IOException e) {
            Logger2.error("JsonFileSharePreferences", "create lock file error:" + e.toString());
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1947949)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1947949);
            return;
        }
        // A file lock belongs to the whole process. If two threads here called lock() on the same
        // channel at once, one would get OverlappingFileLockException, so the monitor lets only
        // one thread in at a time.
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12297891)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12297891);
        }
        synchronized (this) {
            return getValue(key, defaultValue);
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public void putInt(String key, int value) {
        Object[] objArr = {key, Integer.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1808455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1808455);
            return;
        }
        synchronized (this) {
            putValue(key, Integer.valueOf(value));
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public int getInt(String key, int defaultValue) {
        Object[] objArr = {key, Integer.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9242524)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9242524)).intValue();
        }
        synchronized (this) {
            // The default goes through getValue as text, so a missing key yields its string form,
            // which parses straight back: default 7 becomes "7" and returns 7.
            String value = getValue(key, Integer.valueOf(defaultValue));
            try {
                // A stored non-number such as "abc", a null value, or a number past the int range
                // such as "3000000000" throws NumberFormatException and yields defaultValue.
                return Integer.valueOf(value).intValue();
            } catch (NumberFormatException e) {
                log(key, "getInt cast failed: " + e.toString());
                return defaultValue;
            }
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public void putLong(String key, long value) {
        Object[] objArr = {key, Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13954532)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13954532);
            return;
        }
        synchronized (this) {
            putValue(key, Long.valueOf(value));
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public long getLong(String key, long defaultValue) {
        Object[] objArr = {key, Long.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6688617)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6688617)).longValue();
        }
        synchronized (this) {
            String value = getValue(key, Long.valueOf(defaultValue));
            try {
                // Same rule as getInt but with the long range, so a value written by putInt reads
                // back unchanged here.
                return Long.valueOf(value).longValue();
            } catch (NumberFormatException e) {
                log(key, "getLong cast failed: " + e.toString());
                return defaultValue;
            }
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public void putBoolean(String key, boolean value) {
        synchronized (this) {
            Object[] objArr = {key, Byte.valueOf(value ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 987805)) {
                synchronized (this) {
                    putValue(key, Boolean.valueOf(value));
                }
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 987805);
        }
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public boolean getBoolean(String key, boolean defaultValue) {
        synchronized (this) {
            Object[] objArr = {key, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2112851)) {
                synchronized (this) {
                    String value = getValue(key, Boolean.valueOf(defaultValue));
                    try {
                        // Boolean.valueOf gives true only for "true" in any letter case. Any other
                        // stored text, and a stored null, read as false rather than as
                        // defaultValue.
                        return Boolean.valueOf(value).booleanValue();
                    } catch (NumberFormatException e) {
                        log(key, "getBoolean cast failed: " + e.toString());
                        return defaultValue;
                    }
                }
            }
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2112851)).booleanValue();
        }
    }

    /**
     * Read-modify-write of the whole file while the lock is held: load the map, replace one entry,
     * write every entry back. Another process holding the same lock therefore cannot drop this key
     * between the load and the write. Any failure, including the IllegalStateException that
     * loadFromFile throws on a read error, is only logged, and the write is skipped.
     */
    private void putValue(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8877069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8877069);
            return;
        }
        FileLock fileLock = acquireLock();
        try {
            Map<String, String> map = loadFromFile(key);
            // A missing or blank file yields null, so the first put starts a new map holding just
            // this key.
            if (map == null) {
                map = new HashMap<>();
            }
            // A null value is kept as a null entry, which writeToFile writes as JSON null.
            map.put(key, value == null ? null : String.valueOf(value));
            writeToFile(key, map);
        } catch (Exception e) {
            log(key, "put value error: " + e.toString());
        } finally {
            releaseLock(fileLock);
        }
    }

    /**
     * Returns the stored text, or the text of defaultValue when the key is absent or loading
     * throws; a null default gives null.
     */
    private String getValue(String key, Object defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2201330)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2201330);
        }
        FileLock fileLock = acquireLock();
        try {
            Map<String, String> map = loadFromFile(key);
            // Using containsKey instead of a null check means a key loaded with a JSON null value
            // returns null, not the default.
            if (map != null && map.containsKey(key)) {
                return map.get(key);
            }
            log(key, "not found target key");
            return defaultValue != null ? String.valueOf(defaultValue) : null;
        } catch (Exception e) {
            log(key, "getValue error: " + e.toString());
            return defaultValue != null ? String.valueOf(defaultValue) : null;
        } finally {
            // Released in finally, so a failed read does not leave other processes blocked in
            // lock().
            releaseLock(fileLock);
        }
    }

    /**
     * Returns null when the file is missing or blank, and throws when it cannot be read. Content that is not valid JSON
     * is reset to an empty object.
     */
    private Map<String, String> loadFromFile(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4627438)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4627438);
        }
        try {
            // A leftover backup means the last write did not finish; restore it.
            if (this.backupFile.exists()) {
                // If the rename fails, only the log shows it: the check below finds no data file
                // and returns null, and the backup is left for the next load.
                this.dataFile.delete();
                log(key, "backupFile exists, rename succeed ?" + this.backupFile.renameTo(this.dataFile));
            }
            if (!this.dataFile.exists()) {
                log(key, "file not exists");
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(this.dataFile)) {
                byte[] bytes = new byte[(int) this.dataFile.length()];
                fileInputStream.read(bytes);
                String content = new String(bytes);
                // Content that is only whitespace is treated like a missing file.
                if (!TextUtils.isEmpty(content.trim())) {
                    Map<String, String> data = new HashMap<>();
                    JsonObject object = new JsonParser().parse(content).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        String mKey = entry.getKey();
                        // JSON null becomes a null entry. Other values go through getAsString, so
                        // a number written by hand, such as 5, reads as "5".
                        String mValue = entry.getValue().isJsonNull() ? null : entry.getValue().getAsString();
                        data.put(mKey, mValue);
                    }
                    return data;
                }
                log(key, "file content is empty");
                return null;
            }
        } catch (JsonParseException e) {
            log(key, "loadFromFile json error: " + e.toString());
            // Unparsable content is overwritten with an empty object and null is returned. Every
            // key in that file is dropped, and a put in progress goes on with just its own key.
            writeToFile(key, new HashMap<String, String>());
            return null;
        } catch (IOException e) {
            log(key, "loadFromFile io error: " + e.toString());
            // A read failure is thrown instead of returning null. Returning null would let
            // putValue write a map holding only the new key over the unread file.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Serializes data as one JSON object and replaces the file through the backup step; IO
     * failures are only logged.
     */
    private void writeToFile(String key, Map<String, String> data) {
        Object[] objArr = {key, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6896565)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6896565);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String value = entry.getValue();
            // TextUtils.isEmpty is true for both null and "", so both are written the same way, as
            // JSON null.
            JsonElement jsonValue = TextUtils.isEmpty(value) ? JsonNull.INSTANCE : new JsonPrimitive(value);
            jsonObject.add(entry.getKey(), jsonValue);
        }
        Gson gson = new Gson();
        byte[] bytes = gson.toJson(jsonObject).getBytes();
        try {
            // Keep the old content as a backup until the new content is fully written.
            if (this.dataFile.exists() && !this.dataFile.renameTo(this.backupFile)) {
                this.dataFile.delete();
            }
            this.dataFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(this.dataFile)) {
                fileOutputStream.write(bytes);
            }
            // The backup is removed only after the write and the stream close both succeed. If
            // either throws, the backup survives and the next loadFromFile restores the previous
            // content.
            this.backupFile.delete();
        } catch (IOException e) {
            log(key, "writeToFile io error: " + e.toString());
        }
    }

    /**
     * lock() blocks until this process holds an exclusive lock over the whole lock file, which
     * shuts out other processes using the same file. It returns null when there is no channel or
     * locking fails, and callers then carry on without the lock.
     */
    private FileLock acquireLock() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5244147)) {
            return (FileLock) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5244147);
        }
        FileChannel fileChannel = this.lockChannel;
        if (fileChannel != null) {
            try {
                return fileChannel.lock();
            } catch (IOException e) {
                Logger2.error("JsonFileSharePreferences", "acquire file clock error:" + e.toString());
                return null;
            }
        }
        return null;
    }

    private void releaseLock(FileLock fileLock) {
        Object[] objArr = {fileLock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2094002)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2094002);
        } else if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException e) {
                Logger2.error("JsonFileSharePreferences", "release file clock error:" + e.toString());
            }
        }
    }

    /**
     * Writes a debug line of the form name-key-msg, with an empty part for an empty name or key.
     * For example, store prefs and key token give "prefs-token-file not exists".
     */
    private void log(String key, String msg) {
        Object[] objArr = {key, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7412302)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7412302);
            return;
        }
        Logger2.debug("JsonFileSharePreferences", (TextUtils.isEmpty(this.name) ? "" : this.name) + "-" + (TextUtils.isEmpty(key) ? "" : key) + "-" + msg);
    }
}

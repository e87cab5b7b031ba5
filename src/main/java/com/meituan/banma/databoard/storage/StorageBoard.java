/*
 * Keeps a process-wide key/value store in two tiers: every read tries localStorage first and, when
 * backup is enabled in DataBoardConfig, falls back to cipStorage and copies the value into
 * localStorage. Writes go to localStorage only when the value differs from what it holds, are
 * mirrored to cipStorage while backup is enabled, and are pushed to per-key Rx subjects. For a
 * fixed set of sensitive keys, when cipEnabled is on and a string read finds the key missing
 * locally but present in the backup, it is treated as data loss: the main process re-checks after
 * 500 ms, restores the value and reports it through DataBoardCore's change listener. init must run
 * before contains, put and the typed getters, which throw AssertionError otherwise.
 */
package com.meituan.banma.databoard.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.databoard.DataBoardConfig;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.databoard.crypto.KeyCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class StorageBoard {
    /**
     * Static, so it is shared by every caller; once set by init it is never cleared here.
     */
    public static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Set to true after the first delayed restore; from then on, later losses are written back at
     * once instead of scheduling another check.
     */
    public boolean recovering;

    /**
     * Matched either as written or with KeyCipher's crypto prefix, see isSensitiveKey.
     */
    public List<String>         sensitiveKeys;

    /**
     * The primary tier read first by every getter; cipStorage is the backup tier consulted only
     * while isCipAvailable is true.
     */
    public Storage              localStorage;
    public Storage              cipStorage;

    /**
     * Subjects for observe, fed on every put of their key even when the value is unchanged.
     */
    public HashMap<String, Subject> subjects;
    /**
     * Subjects for observeCip, fed only when put actually rewrites localStorage.
     */
    public HashMap<String, Subject> cipSubjects;
    /**
     * These static accessors are what the delayed Runnable in handleDataLoss uses to reach the
     * instance's fields.
     */
    public static boolean isRecovering(StorageBoard instance) {
        return instance.recovering;
    }
    public static boolean setRecovering(StorageBoard instance, boolean val) {
        return instance.recovering = val;
    }
    public static Storage getLocalStorage(StorageBoard instance) {
        return instance.localStorage;
    }
    public static Storage getCipStorage(StorageBoard instance) {
        return instance.cipStorage;
    }
    private StorageBoard() {
        recovering = false;
        sensitiveKeys = new ArrayList<>();
        localStorage = new CipsStorage();
        cipStorage = new SpStorage();

        subjects = new HashMap<>();
        cipSubjects = new HashMap<>();

        sensitiveKeys.add("amaya_user_id");
        sensitiveKeys.add("amaya_token");
        sensitiveKeys.add("user_id");
        sensitiveKeys.add("token");

        // Read once at construction, but the field is static and public, so the value lives on the
        // class, not the instance.
        cipEnabled = DataBoardConfig.isCipsDataLostMonitorEnabled();

        Logger2.debug(TAG, (cipEnabled ? "开启" : "不开启") + " cip 缓存丢失监控");

    }

    public static StorageBoard getInstance() {
        return SingletonHolder.getInstance();
    }

    private final static String TAG = "StorageBoard";

    public static boolean cipEnabled = false;

    /**
     * Repeat calls after the first completes do nothing, since inited stays true.
     */
    public void init(Context context) {
        if (!inited.get()) {
            localStorage.init(context);
            cipStorage.init(context);
            inited.set(true);
            Logger2.debug(TAG,"is inited");
        }
    }

    /**
     * Returns the same PublishSubject for a key on every call, so subscribers only see values put
     * after they subscribe, not the stored value.
     */
    public Observable observe(String key) {
        if (subjects.containsKey(key)) {
            return subjects.get(key);
        } else {
            Subject<Object, Object> sub = PublishSubject.create();
            subjects.put(key, sub);
            return sub;
        }
    }

    public Observable observeCip(String key){
        if (cipSubjects.containsKey(key)) {
            return cipSubjects.get(key);
        } else {
            Subject<Object, Object> sub = PublishSubject.create();
            cipSubjects.put(key, sub);
            return sub;
        }
    }

    /**
     * Guards the typed reads, contains and put; getAll and remove call the storages without this
     * check.
     */
    private void assertInited(String msg) {
        if (!inited.get()) {
            Logger2.error(TAG,msg);
            throw new AssertionError(msg);
        }
    }

    public boolean contains(String key) {
        assertInited("check " + key + " contains, but not inited");
        return localStorage.contains(key) || (isCipAvailable() && cipStorage.contains(key));
    }

    /**
     * Example: put("token", "abc") while localStorage already holds "abc" skips the local write
     * and observeCip subscribers, yet still writes the backup and notifies observe subscribers.
     */
    public void put(String key, @NonNull Object value) {
        assertInited("putData " + key + ", but not inited");
        boolean isSensitive = false;
        if (cipEnabled) {
            if (isSensitiveKey(key)) {
                Logger2.debug(TAG, key + " putData ,thread:" + Thread.currentThread().getName());
                isSensitive = true;
            }
        }
        // Types other than String, Integer, Long, Boolean, Float and Double make hasChanged return
        // false, so such values never reach localStorage, though they still go to the backup and
        // to subjects.
        if (hasChanged(key, value)) {
            if(isSensitive){
                Logger2.debug(TAG, key + " update new value ,thread:" + Thread.currentThread().getName());
            }
            localStorage.put(key, value);
            notifyCipObservers(key, value);
        }
        // Runs whether or not the value changed, keeping the backup written on every put.
        putCip(key, value);
        if (subjects.containsKey(key)) {
            subjects.get(key).onNext(value);
        }
    }

    private void putCip(String key, Object value) {
        if (isCipAvailable()) {
            cipStorage.put(key, value);
        }
    }

    public Map<String, ?> getAll() {
        return localStorage.getAll();
    }

    /**
     * Removes from both tiers; without removing the backup copy, the next getter would restore the
     * value into localStorage.
     */
    public void remove(String key) {
        localStorage.remove(key);
        if (isCipAvailable()) {
            cipStorage.remove(key);
        }
    }

    /**
     * Compares against localStorage only; a key absent there always counts as changed, e.g. an
     * Integer 3 put for a new key returns true, and 3 again returns false.
     */
    public boolean hasChanged(String key, @NonNull Object value) {
        boolean hasChanged = false;

        if (value instanceof String) {
            String stringVal = String.valueOf(value);
            if (localStorage.contains(key)) {
                String oldVal = localStorage.getString(key, "");
                // The value stored is read with "" as default, so a stored empty string and a new
                // "" compare equal and count as unchanged.
                if (stringVal != null && !stringVal.equals(oldVal)) {
                    hasChanged = true;
                }
            } else {
                hasChanged = true;
            }
        } else if (value instanceof Integer) {
            int intVal = (int) value;
            if (localStorage.contains(key)) {
                int oldVal = localStorage.getInt(key, 0);
                hasChanged = (intVal != oldVal);
            } else {
                hasChanged = true;
            }
        } else if (value instanceof Long) {
            long longVal = (long) value;
            if (localStorage.contains(key)) {
                long oldVal = localStorage.getLong(key, 0L);
                hasChanged = (longVal != oldVal);
            } else {
                hasChanged = true;
            }
        } else if (value instanceof Boolean) {
            boolean booleanVal = (boolean) value;
            if (localStorage.contains(key)) {
                boolean oldVal = localStorage.getBoolean(key, false);
                hasChanged = (booleanVal != oldVal);
            } else {
                hasChanged = true;
            }
        } else if (value instanceof Float) {
            float floatVal = (float) value;
            if (localStorage.contains(key)) {
                float oldVal = localStorage.getFloat(key, 0f);
                hasChanged = (floatVal != oldVal);
            } else {
                hasChanged = true;
            }
        } else if (value instanceof Double) {
            double doubleVal = (double) value;
            if (localStorage.contains(key)) {
                double oldVal = localStorage.getDouble(key, 0.0);
                hasChanged = (doubleVal != oldVal);
            } else {
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    /**
     * Only reached from put when localStorage was rewritten.
     */
    private void notifyCipObservers(String key, Object value) {
        if (cipSubjects.containsKey(key)) {
            Subject sub = cipSubjects.get(key);
            sub.onNext(value);
        }
    }

    /**
     * For a sensitive key with cipEnabled, the backup value is returned right away but is not
     * copied to localStorage here; handleDataLoss decides when and whether it is written.
     */
    public String getString(String key, String defVal) {
        assertInited("getString " + key + ", but not inited");
        if (localStorage.contains(key)) {
            return localStorage.getString(key, defVal);
        } else if (hasCipValue(key)) {
            String value = cipStorage.getString(key, defVal);

            // A sensitive key found only in the backup means the local copy was lost.
            if(cipEnabled && isSensitiveKey(key)){//缓存丢失发生
                handleDataLoss(key, value);
            }else {
                localStorage.put(key, value);
            }
            return value;
        } else {
            return defVal;
        }
    }

    /**
     * Example: localStorage lacks "n" and the backup holds 5, so 5 is returned and copied locally;
     * the next call returns 5 from localStorage directly.
     */
    public int getInt(String key, int defVal) {
        assertInited("getInt " + key + ", but not inited");
        if (localStorage.contains(key)) {
            return localStorage.getInt(key, defVal);
        } else if (hasCipValue(key)) {
            int value = cipStorage.getInt(key, defVal);
            localStorage.put(key, value);
            return value;
        } else {
            return defVal;
        }
    }

    public boolean getBoolean(String key, boolean defVal) {
        assertInited("getBoolean " + key + ", but not inited");
        if (localStorage.contains(key)) {
            return localStorage.getBoolean(key, defVal);
        } else if (hasCipValue(key)) {
            boolean value = cipStorage.getBoolean(key, defVal);
            localStorage.put(key, value);
            return value;
        } else {
            return defVal;
        }
    }

    public long getLong(String key, long defVal) {
        assertInited("getLong " + key + ", but not inited");
        if (localStorage.contains(key)) {
            return localStorage.getLong(key, defVal);
        } else if (hasCipValue(key)) {
            long value = cipStorage.getLong(key, defVal);
            localStorage.put(key, value);
            return value;
        } else {
            return defVal;
        }
    }

    public float getFloat(String key, float defVal) {
        assertInited("getFloat " + key + ", but not inited");
        if (localStorage.contains(key)) {
            return localStorage.getFloat(key, defVal);
        } else if (hasCipValue(key)) {
            float value = cipStorage.getFloat(key, defVal);
            localStorage.put(key, value);
            return value;
        } else {
            return defVal;
        }
    }

    public double getDouble(String key, double defVal) {
        assertInited("getDouble " + key + ", but not inited");
        if (localStorage.contains(key)) {
            return localStorage.getDouble(key, defVal);
        } else if (hasCipValue(key)) {
            double value = cipStorage.getDouble(key, defVal);
            localStorage.put(key, value);
            return value;
        } else {
            return defVal;
        }
    }

    /**
     * Decided on every call from DataBoardConfig, so backup reads and writes follow the current
     * setting rather than the one at init.
     */
    private boolean isCipAvailable() {
        return DataBoardConfig.isBackUpEnabled();
    }

    private boolean hasCipValue(String key) {
        return isCipAvailable() && cipStorage.contains(key);
    }

    /**
     * Example: "token" and KeyCipher.withCryptoPrefix("token") both match; a key that merely
     * contains "token" does not.
     */
    private boolean isSensitiveKey(String key) {
        for (String skey : sensitiveKeys) {
            if (TextUtils.equals(skey, key)
                    || TextUtils.equals(KeyCipher.withCryptoPrefix(skey), key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing outside the main process or when AppContext has no context, so in other
     * processes the lost value is returned but never restored locally.
     */
    private void handleDataLoss(final String key, final String cipVal){
        if(AppContext.getContext() != null && ProcessUtils2.isMainProcess(AppContext.getContext())){
            Logger2.debug(TAG, "发现缓存丢失 key  :" + key + " ,value:" + localStorage.getString(key, "bmDef") +" ,thread:" + Thread.currentThread().getName());
            // The first loss is re-checked after a delay rather than restored at once; each call
            // while recovering is still false posts its own delayed check.
            if(!recovering) {
                // re-check after 500ms and restore the value from the backup storage if it is still missing
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the work if another delayed check already switched recovering on.
                        if (!isRecovering(StorageBoard.this)) {
                            // Restores only if the key is still missing locally and the backup
                            // still has it; if the local copy came back within the 500 ms nothing
                            // is reported.
                            if (!getLocalStorage(StorageBoard.this).contains(key) && getCipStorage(StorageBoard.this).contains(key)) {
                                // Read after confirming the key is absent locally, so this is
                                // whatever localStorage returns for the "bmDef" default; it is
                                // logged and reported as the lost value.
                                String localVal = getLocalStorage(StorageBoard.this).getString(key, "bmDef");
                                String backupVal = getCipStorage(StorageBoard.this).getString(key, "bmDef");
                                getLocalStorage(StorageBoard.this).put(key, backupVal);
                                Logger2.debug(TAG,"500ms后再检测发现cip还是丢失数据，读取 key  :" + key + " ,cip value:" + localVal + " , backupVal:" + backupVal);
                                // From here on, handleDataLoss writes the backup value straight
                                // into localStorage without delay or reporting.
                                setRecovering(StorageBoard.this, true);
                                // The report is sent only when a listener is registered, under the
                                // event name "cip_data_lost_process_count" with the key and both
                                // values.
                                if(DataBoardCore.getChangeListener() != null){
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("key", key);
                                    map.put("cipVal", localVal);
                                    map.put("backupVal", backupVal);
                                    DataBoardCore.getChangeListener().onChanged("cip_data_lost_process_count", map);
                                }
                            }
                        }
                    }
                }, 500);
            }else {
                localStorage.put(key, cipVal);
            }
        }
    }

    /**
     * True only for sensitive keys while loss monitoring is on, the same test getString uses to
     * route a key into handleDataLoss.
     */
    public boolean isCipKey(String key){
        return cipEnabled && isSensitiveKey(key);
    }

    /**
     * The instance is created when this holder class is first used, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        public static StorageBoard instance = new StorageBoard();

        public static StorageBoard getInstance() {
            return instance;
        }
    }

}

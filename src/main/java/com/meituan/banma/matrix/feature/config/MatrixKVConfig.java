/*
 * Holds the key-value feature storage settings and answers, for each feature key, how it is
 * stored: its value class, clear period, expiry interval, encryption and compression. Static maps
 * are the shared state. The feature manager config is persisted under
 * SP_MATRIX_FEATURE_MANGER_STR_KEY and the learned type map under SP_KV_TYPE_STR_KEY, and both are
 * loaded lazily on first lookup. createStorage registers block configs with DataBlockConfigCenter
 * and takes each interval from getExpireTime, which first asks getClearPeriod. getValueClass tries
 * getDataType before its fixed name rules, and recordTypeInfo fills the type map that both of
 * those lookups read.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.banma.storage.DataBlockConfigCenter;
import com.meituan.banma.storage.DataBlockConfigCenter.BlockConfig.BlockConfigBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scene config in two layers: static members, shared by every instance, hold the feature maps,
 * encryption pair and expiry table, while instance fields hold the switches and key lists that
 * isKvStorable and the enabled checks read.
 */
@Scene
public class MatrixKVConfig extends BaseSceneConfig2 {
    /**
     * When this is set and reports support for a method id, each guarded method passes its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SCENE_CODE = "MATRIX_KV_SCENE";
    /**
     * Fallback IV that getEncryptIv returns when FEATURE_STORAGE_ENCRYPT_KEY_IV does not split
     * into exactly two parts.
     */
    public static final String sEncryptIV16 = "0123456789012345";
    /**
     * Fallback key that getEncryptKey returns when FEATURE_STORAGE_ENCRYPT_KEY_IV does not split
     * into exactly two parts.
     */
    public static final String sEncryptKey16 = "0123456789012345";
    /**
     * Maps a feature key to its manager config and stays null until the first lookup. Callers load
     * it only while it is null, so after the first load, even to an empty map, only
     * setFeatureManagerConfig replaces it.
     */
    public static Map<String, FeatureConfig.Config> FEAUTRE_MANAGER_CONFIG;
    /**
     * Local store key under which setFeatureManagerConfig saves the manager map as JSON and
     * loadFeatureManagerConfig reads it back.
     */
    public static final String SP_MATRIX_FEATURE_MANGER_STR_KEY = "SP_MATRIX_FEATURE_MANGER_STR_KEY";
    /**
     * Per-key clear periods, which getClearPeriod consults after the manager produceRule and
     * before the learned type map.
     */
    public static Map<String, Integer> FEATURE_CONFIG = new HashMap();
    /**
     * Per-key type names such as "float[]" or "Long", which getDataType turns into classes.
     */
    public static Map<String, String> FEATURE_CLASS_CONFIG = new HashMap();
    /**
     * Only a non-zero value lets loadFeatureManagerConfig read the stored manager JSON. At 0 the
     * map stays empty, so createStorage takes its encrypted-key-list branch.
     */
    public static int FEATURE_MANAGE_SWITCH = 0;
    public static int FEATURE_IPC_SWITCH = 1;
    public static int FEATURE_IPC_AIDL_SWITCH = 0;
    public static String FEATURE_IPC_KEY_LIST = "";
    /**
     * Comma-separated keys that createStorage's fallback splits into sEncryptKey when the string
     * is non-empty. This default lacks _acceptedWaybills and _fetchedWaybills, so the split drops
     * those two from the array below.
     */
    public static String FEATURE_STORAGE_ENCRYPT_KEY_LIST = "_loc_time,_iot_speed,_latitude,_longitude,_loc_accuracy,_loc_source,_cell_tower,_satellite,_satellite_dop,_wifiList,_bleList,_aoi,_bleModel,_inBackground,_brightScreen,_bluetoothState,_equipment_type,_equipment_brand,_os_version,_os_type,_app_type,_app_version,_rider_work_status,_rider_age,_rider_gender";
    /**
     * Holds "key,iv": getEncryptKey returns the bytes of the part before the comma and
     * getEncryptIv the bytes of the part after it, while any other part count selects the
     * 16-character fallbacks.
     */
    public static String FEATURE_STORAGE_ENCRYPT_KEY_IV = "0123456789012345,0123456789012345";
    /**
     * Local store key for the JSON form of FEATURE_CONFIG_MAP.
     */
    public static final String SP_KV_TYPE_STR_KEY = "SP_MATRIX_KV_TYPE_INFO";
    /**
     * Learned types: maps a feature key to "className,clearPeriod". recordTypeInfo writes it,
     * getDataType parses the class name and getClearPeriod parses the period.
     */
    public static ConcurrentHashMap<String, String> FEATURE_CONFIG_MAP;
    /**
     * Keys registered as encrypted blocks when there is no manager config. createStorage may
     * replace the array with the split list, and that replacement stays for later calls.
     */
    public static String[] sEncryptKey = {"_loc_time", "_iot_speed", "_latitude", "_longitude", "_loc_accuracy", "_loc_source", "_cell_tower", "_satellite", "_satellite_dop", "_wifiList", "_bleList", "_aoi", "_bleModel", "_inBackground", "_brightScreen", "_bluetoothState", "_equipment_type", "_equipment_brand", "_os_version", "_os_type", "_app_type", "_app_version", "_rider_work_status", "_rider_age", "_rider_gender", "_acceptedWaybills", "_fetchedWaybills"};
    /**
     * Keys whose fallback block config gets compression mode on, for example _wifiList; a key such
     * as _latitude gets it off.
     */
    public static List<String> sZipKey = Arrays.asList(new String[]{"_wifiList", "_bleList", "_cell_tower", "_satellite", "_satellite_dop", "_acceptedWaybills", "_fetchedWaybills", "_aoi", "_bleModel"});
    /**
     * Expiry table. getExpireTime reads only "_motion_time" and "_none_motion_expire_time", while
     * setExpireTime can write any key.
     */
    public static Map<String, Integer> expireMap = new HashMap();
    /**
     * Byte cap for each fallback block. createStorage passes the same 3072 directly, which is what
     * a manager memorySize of 3 also gives after the 1024 scaling.
     */
    public static final int sMaxDefaultMemory = 3072;
    /**
     * Comma-joined motion keys; isKvStorable treats a key found anywhere inside this string as not
     * storable.
     */
    public String FEATURE_MOTION_KEY_LIST;
    /**
     * Low-motion keys, used by isKvStorable in the same substring way to exclude keys.
     */
    public String FEATURE_LOW_MOTION_KEY_LIST;
    /**
     * Large-payload keys, also excluded from storage by isKvStorable's substring check.
     */
    public String FEATURE_BIG_DATA_KEY_LIST;
    /**
     * Read by isMatrixKvEnabled, which is true only when the value is exactly 1.
     */
    public int FEATURE_MATRIX_KV_SWITCH;
    public int FEATURE_RECOVERY_FROM_KV_SWITCH;
    public int FEATURE_CLEAN_SWITCH;
    /**
     * When non-empty, this is the only list isKvStorable consults, matched by substring, and the
     * three exclusion lists are then ignored.
     */
    public String FEATURE_STORAGE_KEY_LIST;
    /**
     * Instance defaults equal to expireMap's 60 and 30; getExpireTime reads expireMap, not these
     * fields.
     */
    public int NON_MOTION_EXPIRE_TIME;
    public int MOTION_EXPIRE_TIME;
    public int CLOUD_PROXY_FEATURE;
    public int FEATURE_CHANGE_MONITOR_SWITCH;
    public int FEATURE_CLOUD_REQUEST_FUSING_SWITCH;
    public int FEATURE_MONITOR_BLACK_STRATEGY_SWITCH;
    public int FEATURE_CLOUD_REQUEST_TIMER_SWITCH;

    static {
        // Defaults behind getExpireTime: 30 for the listed motion axes and 60 for unlisted keys.
        // setExpireTime never stores either below 30.
        expireMap.put("_motion_time", Integer.valueOf(30));
        expireMap.put("_none_motion_expire_time", Integer.valueOf(60));
    }

    public MatrixKVConfig() {
        // When the call is dispatched, the field defaults below are never assigned and keep Java's
        // zero and null values.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15003855)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15003855);
            return;
        }
        // Default exclusion lists for isKvStorable. _rotation_degree and _rotation_vector appear
        // twice, which changes nothing under substring matching.
        FEATURE_MOTION_KEY_LIST = "_acc_x,_acc_y,_acc_z,_gravity_x,_gravity_y,_gravity_z,_gyroscope_x,_gyroscope_y,_gyroscope_z,_magneticfield_x,_magneticfield_y,_magneticfield_z,_rotation_vector,_rotation_degree,_carrier_phase,_delta_pseudo_range,_pseudo_range,_accStdInfo,_azimuthCount,_turn_around,_game_rotation_vector,_rotation_degree,_rotation_vector";
        FEATURE_LOW_MOTION_KEY_LIST = "_pressure,_stepcounter,_brightness,_proximity";
        FEATURE_BIG_DATA_KEY_LIST = "_cell_tower,_satellite,_satellite_dop,_wifiList,_bleList";
        // All three switches start off, so isMatrixKvEnabled and isRecoveryFromKvEnabled return
        // false until these fields change.
        FEATURE_MATRIX_KV_SWITCH = 0;
        FEATURE_RECOVERY_FROM_KV_SWITCH = 0;
        FEATURE_CLEAN_SWITCH = 0;
        NON_MOTION_EXPIRE_TIME = 60;
        MOTION_EXPIRE_TIME = 30;
        CLOUD_PROXY_FEATURE = 1;
        // Starts at 1, so isChangeMonitorEnabled is true by default.
        FEATURE_CHANGE_MONITOR_SWITCH = 1;
        FEATURE_CLOUD_REQUEST_FUSING_SWITCH = 1;
        FEATURE_MONITOR_BLACK_STRATEGY_SWITCH = 0;
        FEATURE_CLOUD_REQUEST_TIMER_SWITCH = 1;
    }

    @Override
    public int getFetchTime() {
        return 1;
    }

    @Override
    public String getSceneKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4810437)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4810437);
        }
        return SCENE_CODE;
    }

    public static DataBlockConfigCenter createStorage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2566042)) {
            return (DataBlockConfigCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2566042);
        }
        // Configs are added to the shared singleton, and that same instance is returned, so each
        // further call runs addConfig again for the same keys.
        DataBlockConfigCenter instance = DataBlockConfigCenter.getInstance();
        // Load the map lazily, so that a stored manager map can decide which branch below runs.
        if (FEAUTRE_MANAGER_CONFIG == null) {
            loadFeatureManagerConfig();
        }
        if (FEAUTRE_MANAGER_CONFIG != null && FEAUTRE_MANAGER_CONFIG.size() > 0) {
            for (Map.Entry<String, FeatureConfig.Config> entry : FEAUTRE_MANAGER_CONFIG.entrySet()) {
                // Only entries with isPersistent == 1 and a non-null persistent settings map
                // become blocks.
                if (!(entry == null || entry.getValue() == null || entry.getValue().isPersistent != 1)) {
                    ArrayMap<String, Integer> arrayMap = entry.getValue().persistent;
                    if (arrayMap != null) {
                        // encryption == 1 turns level on and compression == 1 turns mode on.
                        // memorySize counts units of 1024 bytes, so memorySize 4 gives
                        // setMaxBytes(4096). The interval comes from getExpireTime, which first
                        // checks this entry's produceRule clearPeriod.
                        instance.addConfig(new BlockConfigBuilder().setKey(entry.getKey()).setLevel(arrayMap.get("encryption").intValue() == 1).setMode(arrayMap.get("compression").intValue() == 1).setIntervalMillis(getExpireTime(entry.getKey())).setMaxBytes(arrayMap.get("memorySize").intValue() * 1024).build());
                    }
                }
            }
        } else {
            // Without a feature manager config, fall back to the default encrypted key list
            if (!TextUtils.isEmpty(FEATURE_STORAGE_ENCRYPT_KEY_LIST)) {
                // A configured list replaces the built-in array. A string that splits to nothing,
                // such as ",", leaves the array as it is.
                String[] split = FEATURE_STORAGE_ENCRYPT_KEY_LIST.split(",");
                if (split.length > 0) {
                    sEncryptKey = split;
                }
            }
            int i = 0;
            // Every non-empty key is encrypted, only keys in sZipKey are compressed, each cap is
            // 3072 bytes, and the interval comes from getExpireTime.
            if (!(sEncryptKey == null || sEncryptKey.length <= 0)) {
                int length = sEncryptKey.length;
                while (i < length) {
                    String key = sEncryptKey[i];
                    if (!TextUtils.isEmpty(key)) {
                        instance.addConfig(new BlockConfigBuilder().setKey(key).setLevel(true).setMode(sZipKey.contains(key)).setIntervalMillis(getExpireTime(key)).setMaxBytes(3072).build());
                    }
                    i++;
                }
            }
        }
        return instance;
    }

    public static byte[] getEncryptIv() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10967382)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10967382);
        }
        // Example: "abc,def" returns the bytes of "def", while "abc" alone or "a,b,c" falls back
        // to sEncryptIV16. getBytes uses the platform default charset.
        if (!TextUtils.isEmpty(FEATURE_STORAGE_ENCRYPT_KEY_IV)) {
            String[] split = FEATURE_STORAGE_ENCRYPT_KEY_IV.split(",");
            if (split.length == 2) {
                return split[1].getBytes();
            }
        }
        return sEncryptIV16.getBytes();
    }

    public static byte[] getEncryptKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9160939)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9160939);
        }
        // Example: "abc,def" returns the bytes of "abc"; any part count other than two falls back
        // to sEncryptKey16.
        if (!TextUtils.isEmpty(FEATURE_STORAGE_ENCRYPT_KEY_IV)) {
            String[] split = FEATURE_STORAGE_ENCRYPT_KEY_IV.split(",");
            if (split.length == 2) {
                return split[0].getBytes();
            }
        }
        return sEncryptKey16.getBytes();
    }

    public boolean isKvStorable(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 6860724)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 6860724)).booleanValue();
        } else if (!"daemon".equals(ProcessUtils2.getProcessSuffix(AppContext.getContext()))) {
            // Any process whose suffix is not "daemon" gets false here, whatever the key.
            return false;
        } else {
            if (!TextUtils.isEmpty(key)) {
                // The allow list takes over completely. contains is a substring test, so the key
                // "_lat" passes when "_latitude" is listed.
                if (!TextUtils.isEmpty(this.FEATURE_STORAGE_KEY_LIST)) {
                    return this.FEATURE_STORAGE_KEY_LIST.contains(key);
                }
                // Keys in the motion, low-motion or big-data lists are not stored
                boolean storable = true;
                // With the defaults, "_acc_x" is rejected here, "_wifiList" is rejected by the
                // big-data list, and "_latitude" passes all three and returns true.
                if (!TextUtils.isEmpty(this.FEATURE_MOTION_KEY_LIST) && this.FEATURE_MOTION_KEY_LIST.contains(key)) {
                    storable = false;
                }
                if (!TextUtils.isEmpty(this.FEATURE_LOW_MOTION_KEY_LIST)) {
                    storable = storable && !this.FEATURE_LOW_MOTION_KEY_LIST.contains(key);
                }
                if (!TextUtils.isEmpty(this.FEATURE_BIG_DATA_KEY_LIST)) {
                    if (storable && !this.FEATURE_BIG_DATA_KEY_LIST.contains(key)) {
                        storable = true;
                    } else {
                        storable = false;
                    }
                }
                return storable;
            }
            return false;
        }
    }

    /**
     * Searches three sources in order and returns the first hit: the manager config's produceRule
     * "clearPeriod", then FEATURE_CONFIG, then the period part of the learned type entry. A result
     * of 0 means nothing was found, and getExpireTime then applies its own rules.
     */
    public static int getClearPeriod(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 12388265)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 12388265)).intValue();
        } else if (TextUtils.isEmpty(key)) {
            return 0;
        } else {
            // Lazy load; this leaves an empty map when FEATURE_MANAGE_SWITCH is 0.
            if (FEAUTRE_MANAGER_CONFIG == null) {
                loadFeatureManagerConfig();
            }
            if (FEAUTRE_MANAGER_CONFIG != null && FEAUTRE_MANAGER_CONFIG.get(key) != null) {
                FeatureConfig.Config config = FEAUTRE_MANAGER_CONFIG.get(key);
                // A manager entry with a produceRule ends the search, even when the other maps
                // also list the key.
                if (!(config == null || config.produceRule == null)) {
                    return config.produceRule.get("clearPeriod").intValue();
                }
            }
            if (FEATURE_CONFIG != null && FEATURE_CONFIG.size() > 0 && FEATURE_CONFIG.containsKey(key)) {
                return FEATURE_CONFIG.get(key).intValue();
            }
            // Load the learned type map from local storage on first use.
            if (FEATURE_CONFIG_MAP == null) {
                loadFeatureConfigMap();
            }
            if (FEATURE_CONFIG_MAP != null && FEATURE_CONFIG_MAP.size() > 0) {
                String typeInfo = FEATURE_CONFIG_MAP.get(key);
                if (!TextUtils.isEmpty(typeInfo)) {
                    try {
                        String[] split = typeInfo.split(",");
                        // Example: "java.lang.Float,60" gives 60. A value without exactly one
                        // comma gives 0, and a non-numeric period is logged and also gives 0.
                        if (split.length == 2) {
                            return Integer.parseInt(split[1]);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        Logger2.error("Matrix_Feature", throwable);
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Resolves the configured class for a key, or null. A type name from the manager's dataType
     * "writeType" or from FEATURE_CLASS_CONFIG goes through two switches, and if that gives
     * nothing, the learned type map's class name is loaded with Class.forName.
     */
    public static Class<?> getDataType(String key) {
        String writeType = "";
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 15724732)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 15724732);
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            if (FEAUTRE_MANAGER_CONFIG == null) {
                loadFeatureManagerConfig();
            }
            if (FEAUTRE_MANAGER_CONFIG != null && FEAUTRE_MANAGER_CONFIG.get(key) != null) {
                FeatureConfig.Config config = FEAUTRE_MANAGER_CONFIG.get(key);
                if (!(config == null || config.dataType == null)) {
                    writeType = config.dataType.get("writeType");
                }
            }
            // A non-empty FEATURE_CLASS_CONFIG always overrides the manager "writeType", even for
            // keys it lacks. In that case writeType becomes null and the switch is skipped.
            if (FEATURE_CLASS_CONFIG != null && FEATURE_CLASS_CONFIG.size() > 0) {
                writeType = FEATURE_CLASS_CONFIG.get(key);
            }
            if (writeType != null) {
                // Map the configured type name to a type index, then to its class
                int i = 1;
                // Wrapper names share an index group with their primitive, so "Integer" gives 2
                // and then int.class, and "Long" gives 8 and then long.class. "int" keeps the
                // starting value 1, "String" and "string" both give String.class, and any unlisted
                // name gives -1.
                switch (writeType) {
                    case "float[][]":
                        i = 18;
                        break;
                    case "Object":
                        i = 11;
                        break;
                    case "String":
                        i = 10;
                        break;
                    case "double":
                        i = 5;
                        break;
                    case "Object[][]":
                        i = 21;
                        break;
                    case "string":
                        i = 9;
                        break;
                    case "float[]":
                        i = 14;
                        break;
                    case "Integer":
                        i = 2;
                        break;
                    case "int":
                        break;
                    case "Long":
                        i = 8;
                        break;
                    case "byte":
                        i = 0;
                        break;
                    case "long":
                        i = 7;
                        break;
                    case "Float":
                        i = 4;
                        break;
                    case "float":
                        i = 3;
                        break;
                    case "int[]":
                        i = 13;
                        break;
                    case "Object[]":
                        i = 16;
                        break;
                    case "String[][]":
                        i = 20;
                        break;
                    case "double[][]":
                        i = 19;
                        break;
                    case "double[]":
                        i = 15;
                        break;
                    case "String[]":
                        i = 12;
                        break;
                    case "int[][]":
                        i = 17;
                        break;
                    case "Double":
                        i = 6;
                        break;
                    default:
                        i = -1;
                        break;
                }
                // Index -1 matches no case, so control leaves both switches and falls through to
                // the learned type map.
                switch (i) {
                    case 0:
                        return byte.class;
                    case 1:
                    case 2:
                        return int.class;
                    case 3:
                    case 4:
                        return float.class;
                    case 5:
                    case 6:
                        return double.class;
                    case 7:
                    case 8:
                        return long.class;
                    case 9:
                    case 10:
                        return String.class;
                    case 11:
                        return Object.class;
                    case 12:
                        return String[].class;
                    case 13:
                        return int[].class;
                    case 14:
                        return float[].class;
                    case 15:
                        return double[].class;
                    case 16:
                        return Object[].class;
                    case 17:
                        return int[][].class;
                    case 18:
                        return float[][].class;
                    case 19:
                        return double[][].class;
                    case 20:
                        return String[][].class;
                    case 21:
                        return Object[][].class;
                    default:
                        break;
                }
            }
            // Load the learned type map on first use if the type name gave no class.
            if (FEATURE_CONFIG_MAP == null) {
                loadFeatureConfigMap();
            }
            if (FEATURE_CONFIG_MAP != null && FEATURE_CONFIG_MAP.size() > 0) {
                String typeInfo = FEATURE_CONFIG_MAP.get(key);
                if (!TextUtils.isEmpty(typeInfo)) {
                    try {
                        String[] split = typeInfo.split(",");
                        if (split != null && split.length == 2) {
                            // Example: "java.lang.Float,60" loads Float.class. A class name that
                            // cannot be loaded is logged, and the method then returns null.
                            Class valueClass = Class.forName(split[0]);
                            if (valueClass != null) {
                                return valueClass;
                            }
                        }
                    } catch (Throwable throwable) {
                        Logger2.error("Matrix_Feature", throwable);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Records the runtime class of the first value seen for a key, together with its clear period.
     * An existing entry is never overwritten, so a later value of another type changes nothing.
     * Expects FEATURE_CONFIG_MAP to be non-null, which a run of loadFeatureConfigMap ensures.
     */
    public void recordTypeInfo(String key, Object value, long clearPeriod) {
        if (PatchProxy.isSupport(new Object[]{key, value, new Long(clearPeriod)}, this, changeQuickRedirect, 8655390)) {
            PatchProxy.accessDispatch(new Object[]{key, value, new Long(clearPeriod)}, this, changeQuickRedirect, 8655390);
        } else if (!TextUtils.isEmpty(key) && value != null && FEATURE_CONFIG_MAP.get(key) == null) {
            // Stored as "className,clearPeriod"
            FEATURE_CONFIG_MAP.put(key, value.getClass().getName() + "," + clearPeriod);
            // Each new key rewrites the whole map as JSON, so loadFeatureConfigMap can restore it
            // in a later process.
            DataBoardCore.getInstance().putLocal(SP_KV_TYPE_STR_KEY, JsonUtils.toJson2(FEATURE_CONFIG_MAP));
        }
    }

    /**
     * Fills FEATURE_CONFIG_MAP from local storage only while it is null or empty, so entries
     * already in memory are kept.
     */
    public static void loadFeatureConfigMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1894405)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1894405);
            return;
        }
        String storedJson = DataBoardCore.getInstance().getString(SP_KV_TYPE_STR_KEY, "");
        if (!TextUtils.isEmpty(storedJson)) {
            if (FEATURE_CONFIG_MAP == null || FEATURE_CONFIG_MAP.size() == 0) {
                FEATURE_CONFIG_MAP = (ConcurrentHashMap) JsonUtils.fromJsonType(storedJson, new TypeToken<ConcurrentHashMap<String, String>>() {
                }.getType());
            }
        }
        // Ensures a non-null map even when nothing is stored, so getDataType, getClearPeriod and
        // recordTypeInfo can use it directly.
        if (FEATURE_CONFIG_MAP == null) {
            FEATURE_CONFIG_MAP = new ConcurrentHashMap();
        }
    }

    /**
     * Returns the manager config for a key and loads the map on first use; it returns null for
     * unknown keys or an empty map.
     */
    public static FeatureConfig.Config getFeatureConfig(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 13300164)) {
            return (FeatureConfig.Config) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 13300164);
        }
        if (FEAUTRE_MANAGER_CONFIG == null) {
            loadFeatureManagerConfig();
        }
        if (FEAUTRE_MANAGER_CONFIG == null || FEAUTRE_MANAGER_CONFIG.get(key) == null) {
            return null;
        }
        return FEAUTRE_MANAGER_CONFIG.get(key);
    }

    /**
     * Creates an empty map if none exists, then fills it from the stored JSON only while the
     * switch is on and the map is still empty.
     */
    private static void loadFeatureManagerConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1316183)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1316183);
            return;
        }
        if (FEAUTRE_MANAGER_CONFIG == null) {
            FEAUTRE_MANAGER_CONFIG = new HashMap();
        }
        if (FEATURE_MANAGE_SWITCH != 0) {
            String storedJson = DataBoardCore.getInstance().getString(SP_MATRIX_FEATURE_MANGER_STR_KEY, "");
            if (!TextUtils.isEmpty(storedJson)) {
                if (FEAUTRE_MANAGER_CONFIG == null || FEAUTRE_MANAGER_CONFIG.size() == 0) {
                    FEAUTRE_MANAGER_CONFIG = (Map) JsonUtils.fromJsonType(storedJson, new TypeToken<Map<String, FeatureConfig.Config>>() {
                    }.getType());
                }
            }
        }
    }

    public boolean isChangeMonitorEnabled() {
        // Any value other than exactly 1 counts as off.
        return this.FEATURE_CHANGE_MONITOR_SWITCH == 1;
    }

    public boolean isMatrixKvEnabled() {
        return this.FEATURE_MATRIX_KV_SWITCH == 1;
    }

    public boolean isRecoveryFromKvEnabled() {
        return this.FEATURE_RECOVERY_FROM_KV_SWITCH == 1;
    }

    /**
     * Overrides an expiry entry and raises values under 30 to 30: ("_motion_time", 10) stores 30,
     * and ("_motion_time", 45) stores 45.
     */
    public static void setExpireTime(String key, int expireTime) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(expireTime)}, null, changeQuickRedirect, 4922995)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(expireTime)}, null, changeQuickRedirect, 4922995);
            return;
        }
        if (expireTime < 30) {
            expireTime = 30;
        }
        expireMap.put(key, Integer.valueOf(expireTime));
    }

    /**
     * Replaces the manager map in memory and saves it as JSON for later loads. Passing null clears
     * the field without saving, so the next lookup loads the map again.
     */
    public static void setFeatureManagerConfig(HashMap<String, FeatureConfig.Config> managerConfig) {
        if (PatchProxy.isSupport(new Object[]{managerConfig}, null, changeQuickRedirect, 15433505)) {
            PatchProxy.accessDispatch(new Object[]{managerConfig}, null, changeQuickRedirect, 15433505);
            return;
        }
        FEAUTRE_MANAGER_CONFIG = managerConfig;
        if (FEAUTRE_MANAGER_CONFIG != null) {
            DataBoardCore.getInstance().putLocal(SP_MATRIX_FEATURE_MANGER_STR_KEY, JsonUtils.toJson2(FEAUTRE_MANAGER_CONFIG));
        }
    }

    /**
     * Picks the expiry passed to storage as the interval. A non-zero clear period wins. Otherwise
     * "_fetched_waybill_poi_ids" gives 0, other keys containing "_waybill_" give -1, the listed
     * sensor axes use "_motion_time", the listed device and model keys give 0, the three judge keys
     * give 1200, and all others use "_none_motion_expire_time".
     */
    public static long getExpireTime(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 8846429)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 8846429)).longValue();
        } else if (TextUtils.isEmpty(key)) {
            // An empty key gets the non-motion expiry, 60 by default.
            return (long) expireMap.get("_none_motion_expire_time").intValue();
        } else {
            // A clear period from any of getClearPeriod's sources wins over every rule below; for
            // example, a learned "java.lang.Float,120" gives 120.
            int clearPeriod = getClearPeriod(key);
            if (clearPeriod != 0) {
                return (long) clearPeriod;
            }
            if ("_fetched_waybill_poi_ids".equals(key)) {
                return 0;
            }
            if (key.contains("_waybill_")) {
                // This substring check comes before the switch, so "_waybill_ids" returns -1 here
                // and never reaches its case label below.
                return -1;
            }
            switch (key) {
                case "_rotation_degree":
                case "_rotation_vector":
                case "_acc_x":
                case "_acc_y":
                case "_acc_z":
                case "_gravity_x":
                case "_gravity_y":
                case "_gravity_z":
                case "_gyroscope_x":
                case "_gyroscope_y":
                case "_gyroscope_z":
                case "_magneticfield_x":
                case "_magneticfield_y":
                case "_magneticfield_z":
                    // Taken from expireMap, so setExpireTime can change this value, while the 0
                    // and 1200 cases stay fixed.
                    return (long) expireMap.get("_motion_time").intValue();
                case "_equipment_type":
                case "_equipment_brand":
                case "_os_version":
                case "_os_type":
                case "_app_version":
                case "_app_type":
                case "_acceptedWaybills":
                case "_fetchedWaybills":
                case "_waybill_ids":
                case "_fetched_waybill_poi_ids":
                case "_inBackground":
                case "_brightScreen":
                case "_rider_age":
                case "_rider_gender":
                case "_rider_work_status":
                case "_bluetoothState":
                case "_aoi":
                case "_bleModel":
                case "_drainage_bleModel":
                case "_poiWifiModel":
                case "_drainage_poiWifiModel":
                case "_poiAoiWifiModel":
                case "_drainage_poiAoiWifiModel":
                case "_poiAoi":
                case "_userWifiModel":
                case "_drainage_userWifiModel":
                case "_wifiPoiJudges":
                case "_wifiUserJudges":
                case "_drainage_wifiPoiJudges":
                case "_drainage_wifiUserJudges":
                case "_wifi_poi_in_out_list":
                case "_wifi_user_in_out_list":
                    return 0;
                case "_har_judge":
                case "_iod_judge":
                case "_get_off_point":
                    return 1200;
                default:
                    return (long) expireMap.get("_none_motion_expire_time").intValue();
            }
        }
    }

    /**
     * Resolves a key's value class: first a configured or learned type through getDataType, then
     * fixed name rules. "_waybill_ids" and "_fetched_waybill_poi_ids" are tested for equality
     * before the "_waybill_" substring rule, so they get List and JsonObject, while any other key
     * containing "_waybill_" gets String.
     */
    public static Class<?> getValueClass(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 9083986)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 9083986);
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Class dataType = getDataType(key);
            if (dataType != null) {
                return dataType;
            }
            if ("_waybill_ids".equals(key)) {
                return List.class;
            }
            if ("_fetched_waybill_poi_ids".equals(key)) {
                return JsonObject.class;
            }
            if (key.contains("_client_layer") || key.contains("_waybill_")) {
                return String.class;
            }
            // Any key starting with "_matrix_event_" maps to the event class.
            if (key.startsWith("_matrix_event_")) {
                return AlgEvent.DaBaiEvent.class;
            }
            // Sensor axes map to Float, and status ints to Integer, and the helmet status keys as
            // well as all unlisted keys fall to Object.class.
            switch (key) {
                case "_har_judge":
                case "_iod_judge":
                case "_get_off_point":
                case "_app_version":
                case "_os_version":
                case "_equipment_brand":
                case "_wifiList":
                case "_equipment_type":
                    return String.class;
                case "_iot_speed":
                case "_acc_x":
                case "_acc_y":
                case "_acc_z":
                case "_gravity_x":
                case "_gravity_y":
                case "_gravity_z":
                case "_gyroscope_x":
                case "_gyroscope_y":
                case "_gyroscope_z":
                case "_magneticfield_x":
                case "_magneticfield_y":
                case "_magneticfield_z":
                case "_helmet_acc_x":
                case "_helmet_acc_y":
                case "_helmet_acc_z":
                case "_helmet_baro_pressure":
                case "_helmet_temperature":
                case "_loc_accuracy":
                case "_latitude":
                case "_longitude":
                    return Float.class;
                case "_loc_source":
                case "_rider_work_status":
                case "_rider_age":
                case "_rider_gender":
                case "_app_type":
                case "_os_type":
                    return Integer.class;
                case "_inBackground":
                case "_brightScreen":
                case "_bluetoothState":
                    return Integer[].class;
                case "_cell_tower":
                    return long[][].class;
                case "_rotation_degree":
                    return float[].class;
                case "_satellite":
                    return float[][].class;
                case "_satellite_dop":
                case "_pressure":
                case "_stepcounter":
                case "_brightness":
                case "_proximity":
                    return Object[].class;
                case "_acceptedWaybills":
                case "_fetchedWaybills":
                    return String[].class;
                case "_bleModel":
                case "_drainage_bleModel":
                    return List.class;
                case "_poiWifiModel":
                case "_drainage_poiWifiModel":
                case "_poiAoiWifiModel":
                case "_drainage_poiAoiWifiModel":
                case "_poiAoi":
                case "_userWifiModel":
                case "_drainage_userWifiModel":
                case "_wifiPoiJudges":
                case "_wifiUserJudges":
                case "_drainage_wifiPoiJudges":
                case "_drainage_wifiUserJudges":
                case "_wifi_poi_in_out_list":
                case "_wifi_user_in_out_list":
                    return Map.class;
                case "_fetched_waybill_poi_ids":
                    return JsonObject.class;
                case "_motion_time":
                case "_helmet_state":
                case "_helmet_battery_level":
                case "_helmet_headlight":
                case "_helmet_taillight":
                case "_helmet_light_sensation":
                case "_helmet_photoelectric":
                case "_helmet_info_timestamp":
                default:
                    return Object.class;
            }
        }
    }
}

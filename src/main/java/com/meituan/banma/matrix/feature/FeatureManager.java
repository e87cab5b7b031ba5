/*
 * Keeps app features in FeaturePool and, when allowed, mirrors them into an encrypted
 * MatrixKvStore so a later run can restore them. Construction is lazy, through a holder class. It
 * initializes the store library, binds featureKVConfig, copies two expire times into
 * MatrixKVConfig, and requests the remote feature config. init() must then be called to create the
 * encrypted store and reload saved entries into the pool. Writes always reach the pool and reach
 * the store only for storable keys. Queries are passed to FeaturePool, with type 1 meaning current
 * and 2 meaning historical.
 */
package com.meituan.banma.matrix.feature;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.net.BaseBanmaSubscriber;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.base.net.NetError;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.feature.api.FeatureConfigApi;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.pool.FeaturePool;
import com.meituan.banma.matrix.feature.pool.FeatureProvider;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.banma.storage.MatrixKvStore;
import com.meituan.banma.storage.StorageConfig;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * FeatureManager holds an instance of {@link MatrixKvStore} and uses it to store and recover
 * features
 */

public class FeatureManager {
    /**
     * Global switch read by both isEnabled methods; nothing in this class assigns it.
     */
    public static boolean enabled;

    /**
     * Filled by the scene binding under the name "featureKVConfig"; the constructor and
     * FeatureMonitor dereference it, so it must be non-null once binding finishes.
     */
    @SceneBind
    public MatrixKVConfig featureKVConfig;
    /**
     * Stays null until initKVStorage creates it, so recordFeatureAt and callers of getKvStorage
     * must handle null.
     */
    public MatrixKvStore kvStorage;

    /**
     * The JVM initializes this nested class on the first getInstance call, so the constructor runs
     * once and only when first needed.
     */
    private static class FeatureManagerHolder {
        public static FeatureManager instance = new FeatureManager();
    }

    public static FeatureManager getInstance() {
        return FeatureManagerHolder.instance;
    }

    private FeatureManager() {
        MatrixKvStore.init(AppContext.getApplication());
        // Must come before the next statements, which dereference featureKVConfig.
        SceneBinder.bind(this);
        // 将数据过期时间配置同步到 KV 过期时间配置里面
        MatrixKVConfig.setExpireTime("_motion_time", featureKVConfig.MOTION_EXPIRE_TIME);
        MatrixKVConfig.setExpireTime("_none_motion_expire_time", featureKVConfig.NON_MOTION_EXPIRE_TIME);
        // 获取拉取最新的 feature 配置
        fetchFeatureConfig2(null);
    }

    /**
     * Kept apart from the constructor so the store is created and recovered only when a caller
     * asks for it.
     */
    public void init() {
        initKVStorage();
    }

    private void initKVStorage() {
        // If either check fails, kvStorage stays null and features live only in FeaturePool for
        // this process.
        if (FeatureUtils.isDaemonProcess() && featureKVConfig.isMatrixKvEnabled()) {
            Logger2.info("Matrix_Feature", "FeatureManager: init MatrixKV");
            MatrixKvStore.setDebug(false);
            // Key, IV and cipher all come from MatrixKVConfig, so recovery can read only what a
            // store with the same settings wrote.
            kvStorage = MatrixKvStore.create(new StorageConfig.Builder()
                    .setName("feature")
                    .setType("kv_feature")
                    .setEncrypted(true)
                    .setKey(MatrixKVConfig.getEncryptKey())
                    .setIv(MatrixKVConfig.getEncryptIv())
                    .setCipher(MatrixKVConfig.createStorage())
                    .build());

            // Runs right after the store is created, so features saved in earlier runs are back in
            // the pool before new writes arrive.
            recoverFeaturesFromKV();
        }
    }

    /**
     * Each stored key holds a list of entries, and each entry is JSON text with the value under
     * "v" and a timestamp under "t". "t" is divided by 1000 before use; for example, 5000 becomes
     * 5.
     */
    private void recoverFeaturesFromKV() {
        if (!featureKVConfig.isRecoveryFromKvEnabled()) {
            return;
        }

        Logger2.info("Matrix_Feature", "FeatureManager : recoveryFeatureFromKV");
        List<MatrixKvStore.KeyValueList> kvList = kvStorage.getList();
        if (kvList != null && kvList.size() > 0) {
            Logger2.info("Matrix_Feature", "FeatureManager : initFeatureFromKV kvList.size() " + kvList.size());
            for (MatrixKvStore.KeyValueList keyValueList : kvList) {
                if (keyValueList == null) {
                    continue;
                }
                String key = keyValueList.key;
                List<Object> valueList = keyValueList.list;
                // Keys that are empty or have no stored values are skipped and left untouched in
                // the pool.
                if (TextUtils.isEmpty(key)
                        || valueList == null
                        || valueList.size() <= 0) {
                    continue;
                }
                for (Object object : valueList) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(object));

                        // A null class means no type is known for the key, so it is dropped from
                        // the pool rather than restored as a bare string.
                        Class valueClass = MatrixKVConfig.getValueClass(key);
                        String valueString = jsonObject.getString("v");
                        Object value = valueString;
                        if (valueClass != null) {
                            // String values are used as they are, and every other type is parsed
                            // from the JSON text into that class.
                            if (valueClass != String.class) {
                                value = JsonUtils.fromJson3(valueString, valueClass);
                            }

                            FeaturePool.put(key,
                                    value,
                                    jsonObject.getLong("t") / 1000,
                                    MatrixKVConfig.getExpireTime(key)
                            );
                        } else {
                            FeaturePool.remove(key);
                            Logger2.error("Matrix_Feature", new Throwable("FeatureManager : recovery feature: " + key + "unknow config"));
                        }
                    } catch (Throwable e) {
                        FeaturePool.remove(key);
                        Logger2.error("Matrix_Feature", e);
                    }
                }
            }
            // Flushed once after every key is processed, not once per entry.
            kvStorage.flush();
            Logger2.verbose("Matrix_Feature", "FeatureManager : all feature: " + JsonUtils.toJson2(getAllFeatureNames()));
        }
    }

    /**
     * Does nothing outside the daemon process or when FEATURE_MANAGE_SWITCH is 0. Keys are
     * comma-joined, so {"a","b"} sends "a,b", while null or empty sends "". The constructor passes
     * null.
     */
    private void fetchFeatureConfig2(String[] keyArray) {
        if (!FeatureUtils.isDaemonProcess() || MatrixKVConfig.FEATURE_MANAGE_SWITCH == 0) {
            return;
        }

        String keys = "";
        if (keyArray != null && keyArray.length > 0) {
            keys = FeatureUtils.join(keyArray, ',');
        }

        DefaultNetConfig.init().createService(FeatureConfigApi.class).fetchFeatureConfig(keys)
                .subscribe(new BaseBanmaSubscriber<FeatureConfig>() {
                    @Override
                    public void onSuccess(int code, String message, FeatureConfig result) {
                        // A null result leaves the current MatrixKVConfig settings unchanged; a
                        // failure is only logged.
                        if (result != null) {
                            Logger2.verbose("Matrix_Feature", JsonUtils.toJson2(result.result));
                            MatrixKVConfig.setFeatureManagerConfig(result.result);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        Logger2.verbose("Matrix_Feature", "fetchFeatureConfig：onRequestFailed " + error.toString());
                    }
                });
    }

    /**
     * Writes twelve features that share one timestamp. Each array must have at least three
     * elements, and the int ts is widened to long.
     */
    public void recordSensorData(float[] accValues, float[] gravityValues, float[] gyroValues, float[] magneticValues, int ts) {
        long timestamp = ts;
        recordFeatureAt("_acc_x", accValues[0], timestamp);
        recordFeatureAt("_acc_y", accValues[1], timestamp);
        recordFeatureAt("_acc_z", accValues[2], timestamp);

        recordFeatureAt("_gravity_x", gravityValues[0], timestamp);
        recordFeatureAt("_gravity_y", gravityValues[1], timestamp);
        recordFeatureAt("_gravity_z", gravityValues[2], timestamp);

        recordFeatureAt("_gyroscope_x", gyroValues[0], timestamp);
        recordFeatureAt("_gyroscope_y", gyroValues[1], timestamp);
        recordFeatureAt("_gyroscope_z", gyroValues[2], timestamp);

        recordFeatureAt("_magneticfield_x", magneticValues[0], timestamp);
        recordFeatureAt("_magneticfield_y", magneticValues[1], timestamp);
        recordFeatureAt("_magneticfield_z", magneticValues[2], timestamp);
    }

    public void recordFeature(String key, Object value) {
        recordFeatureAt(key, value, MatrixKVConfig.getExpireTime(key));
    }

    /**
     * The pool write always happens. The store also gets the value, with type info recorded first,
     * only when it exists and the config marks the key storable.
     */
    public void recordFeatureAt(String key, Object value, long ts) {
        FeaturePool.put(key, value, ts);
        if ((kvStorage != null) && featureKVConfig.isKvStorable(key)) {
            featureKVConfig.recordTypeInfo(key, value, ts);
            kvStorage.put(key, value);
        }
    }

    /**
     * 强制存储的时间
     */
    public void storeFeature(String key, Object value, long ts, long expiredTime) {
        // Writes only to the pool with an explicit expire time, so the value is never persisted to
        // the store.
        FeaturePool.put(key, value, ts, expiredTime);
    }

    /**
     * 清理本地数据
     *
     */
    public void removeFeature(String key) {
        // Only the pool entry goes; a value still in the store would come back on the next
        // recovery.
        FeaturePool.remove(key);
    }

    public Set<String> getAllFeatureNames() {
        return FeaturePool.keys();
    }

    /**
     * Only type 1 selects the current value; every other type, including 0 or negatives, gives the
     * historical one.
     */
    public Object queryFeature(String key, int type, int size) {
        if (1 == type) {
            return getCurrentFeature(key, size);
        } else {
            return getHistoricalFeature(key, size);
        }
    }

    public Object getCurrentFeature(String key, int size) {
        return FeaturePool.get(key, 1, size);
    }

    public Object getFeatureInRange(String key, long start, long end) {
        // A reversed range returns null without querying, while equal bounds are passed through.
        if (start > end) {
            return null;
        }
        return FeaturePool.get(key, start, end);
    }

    public Object getHistoricalFeature(String key, int size) {
        return FeaturePool.get(key, 2, size);
    }

    public void addFeatureCallback(FeatureProvider callback) {
        if (callback != null) {
            FeaturePool.register(callback);
        }
    }

    /**
     * Same result as getCurrentFeature, reached through dispatchFeatureQuery and queryFeature with
     * type 1.
     */
    public Object getCurrentFeatureVersion(String key, int size) {
        return dispatchFeatureQuery(key, 1, size);
    }

    public Object getHistoricalFeatureVersion(String key, int size) {
        return dispatchFeatureQuery(key, 2, size);
    }

    private Object dispatchFeatureQuery(String key, int type, int size) {
        return queryFeature(key, type, size);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /*
     * The name the feature bridges read the enabled flag by.
     */
    public boolean isEnabled(String key, int scene) {
        // Both arguments are ignored; the answer is the static flag alone.
        return isEnabled();
    }

    /**
     * Returns null before init() or when the daemon or KV checks failed.
     */
    public MatrixKvStore getKvStorage() {
        return kvStorage;
    }

}

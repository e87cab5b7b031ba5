/*
 * Tracks per-model runtime statistics in memory for a process-wide singleton, persists them as
 * JSON, and also maps bundle paths to short hashed thread names. Callers register a model with
 * ensureRuntimeInfo or updateModelVersion first. The record methods then find the AlgRuntimeInfo
 * by modelKey plus version and bump its counters; if nothing is registered, they drop the event.
 * saveRuntimeInfo writes the counters back. One CIPStorageCenter store holds three kinds of key:
 * modelKey to its version, modelKey+version to the JSON stats, and hex hash to bundle path. When
 * AUTO_FUSE_SWITCH is 0, every stats method returns at once. THREAD_NAME_HASH_SWITCH gates only
 * the two thread-name methods.
 */
package com.meituan.banma.matrix.autofuse;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlgTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by plain concatenation, so model "det" version "1" lives under "det1"; the same string
     * is the storage key for its JSON.
     */
    public Map<String, AlgRuntimeInfo> runtimeInfos;
    /**
     * Holds the current version per modelKey, so methods given only a modelKey (recordTask,
     * recordTaskTimeout, recordBridgeCall) can rebuild the runtimeInfos key.
     */
    public Map<String, String> modelVersions;
    public CIPStorageCenter storage;

    private static final String TAG = "AlgRuntimeTracker";

    public static AlgTracker getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10168030)) {
            return (AlgTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10168030);
        }
        // The holder class is initialised on its first access, so the tracker and its storage are
        // created on the first getInstance call, and the JVM's class-initialisation lock makes
        // that happen once.
        return InstanceHolder.getInstance();
    }

    private AlgTracker() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4636267)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4636267);
            return;
        }
        runtimeInfos = new ConcurrentHashMap<>();
        modelVersions = new ConcurrentHashMap<>();
        storage = CIPStorageCenter.instance(AppContext.getContext(), "iot_alg_runtime_storage", 2);
    }

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final static AlgTracker instance = new AlgTracker();

        public static AlgTracker getInstance() {
            return instance;
        }
    }

    public void ensureRuntimeInfo(String modelKey, String modelVersion) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 3128520)) {
            PatchProxy.accessDispatch(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 3128520);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        // This runs even when the entry already exists, so getRuntimeInfo resolves to the version
        // most recently ensured.
        modelVersions.put(modelKey, modelVersion);
        String key = modelKey + modelVersion;
        AlgRuntimeInfo algRuntimeInfo = runtimeInfos.get(key);
        // On a cache miss, persisted JSON for modelKey+version is reused if present; otherwise
        // counting starts from zero.
        if (algRuntimeInfo == null) {
            algRuntimeInfo = AlgRuntimeInfo.loadFromString(storage.getString(key, ""));
            if (algRuntimeInfo == null) {
                algRuntimeInfo = AlgRuntimeInfo.initAlgRuntimeInfo(modelKey, modelVersion);
            }
            runtimeInfos.put(key, algRuntimeInfo);
            // Storing modelKey to version here is what updateModelVersion later compares against
            // to detect a version change.
            storage.setString(modelKey, modelVersion);
        }
    }

    public void updateModelVersion(String modelKey, String modelVersion) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 12863167)) {
            PatchProxy.accessDispatch(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 12863167);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        String modelVersionSaved = storage.getString(modelKey, "");
        // An unchanged version leaves memory and storage as they are. A model never stored reads
        // "", so a first non-empty version always falls through.
        if (TextUtils.equals(modelVersionSaved, modelVersion)) return;
        // This removes the stored version and any stored JSON for this model key, including one
        // for the new version, so ensureRuntimeInfo below starts the new version at zero counts.
        clearStaleEntries(modelKey);
        String oldModelVersion = modelVersions.remove(modelKey);
        if (!TextUtils.isEmpty(oldModelVersion)) {
            runtimeInfos.remove(modelKey + oldModelVersion); // this is old version
        }
        // This registers the new version and writes modelKey to version again, so a repeat call
        // with the same version returns early at the equality check.
        ensureRuntimeInfo(modelKey, modelVersion); // add version and preload
    }

    public void recordAlgStart(String modelKey, String modelVersion) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 9537826)) {
            PatchProxy.accessDispatch(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 9537826);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        // The version is given explicitly here rather than taken from modelVersions, so starts can
        // be counted against any ensured version.
        AlgRuntimeInfo algRuntimeInfo = findRuntimeInfo(modelKey, modelVersion);
        if (algRuntimeInfo == null) {
            Logger2.error(TAG, modelKey + " startAlg algRuntimeInfo is null!");
            return;
        }
        ++ algRuntimeInfo.algStartNum;
    }

    /**
     * 记录脚本发起的任务统计
     */
    public void recordTask(String modelKey, String scriptTaskName, String content) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, scriptTaskName, content}, this, changeQuickRedirect, 11080380)) {
            PatchProxy.accessDispatch(new Object[]{modelKey, scriptTaskName, content}, this, changeQuickRedirect, 11080380);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        AlgRuntimeInfo algRuntimeInfo = getRuntimeInfo(modelKey);
        if (algRuntimeInfo == null) {
            Logger2.error(TAG, modelKey + " scriptTask algRuntimeInfo is null!");
            return;
        }
        ++algRuntimeInfo.taskNum;
        // An empty or null content counts as a successful task. Any text marks it failed and
        // becomes the last error, e.g. "load : timeout parse" from task "load" and content
        // "timeout parse".
        if (TextUtils.isEmpty(content)) return;
        ++algRuntimeInfo.taskErrorNum;
        algRuntimeInfo.lastTaskErrorInfo = scriptTaskName + " : " + content;
    }

    public void recordTaskTimeout(String modelKey, String content) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, content}, this, changeQuickRedirect, 14773944)) {
            PatchProxy.accessDispatch(new Object[]{modelKey, content}, this, changeQuickRedirect, 14773944);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        AlgRuntimeInfo algRuntimeInfo = getRuntimeInfo(modelKey);
        if (algRuntimeInfo == null) {
            Logger2.error(TAG, modelKey + " scriptTaskTimeout algRuntimeInfo is null!");
            return;
        }
        ++algRuntimeInfo.taskTimeoutNum;
        algRuntimeInfo.lastTaskTimeoutInfo = content;
    }

    /**
     * 记录桥接调用次数及错误
     */
    public void recordBridgeCall(String modelKey, String functionName, String content) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, functionName, content}, this, changeQuickRedirect, 13016016)) {
            PatchProxy.accessDispatch(new Object[]{modelKey, functionName, content}, this, changeQuickRedirect, 13016016);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        AlgRuntimeInfo algRuntimeInfo = getRuntimeInfo(modelKey);
        // Unlike the other record methods, an unregistered model is ignored here without logging.
        if (algRuntimeInfo == null) return;

        ++algRuntimeInfo.bridgeCallNum;
        if (TextUtils.isEmpty(content)) return;
        ++algRuntimeInfo.bridgeCallErrorNum;
        algRuntimeInfo.lastBridgeCallErrorInfo = functionName + " : " + content;
    }

    // 记录模型错误
    public void recordModelError(String bundlePath, String bundleVersion, String lastModelErrorInfo) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{bundlePath, bundleVersion, lastModelErrorInfo}, this, changeQuickRedirect, 16350268)) {
            PatchProxy.accessDispatch(new Object[]{bundlePath, bundleVersion, lastModelErrorInfo}, this, changeQuickRedirect, 16350268);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        // The bundle path and version play the roles of modelKey and modelVersion in the lookup.
        AlgRuntimeInfo algRuntimeInfo = findRuntimeInfo(bundlePath, bundleVersion);
        if (algRuntimeInfo == null) {
            Logger2.error(TAG, bundlePath + " modelError algRuntimeInfo is null!");
            return;
        }
        ++algRuntimeInfo.modelErrorNum;
        algRuntimeInfo.lastModelErrorInfo = lastModelErrorInfo;
    }

    public void saveRuntimeInfo(String modelKey, String modelVersion) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 10433425)) {
            PatchProxy.accessDispatch(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 10433425);
            return;
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        String key = modelKey + modelVersion;
        AlgRuntimeInfo algRuntimeInfo = runtimeInfos.get(key);
        if (algRuntimeInfo == null) {
            Logger2.error(TAG, "saveAlgRuntimeInfoToBoard no algRuntimeInfo!");
            return;
        }
        // The whole record overwrites the previous JSON. Counts made since the last save exist
        // only in memory until this runs.
        storage.setString(key, JsonUtils.toJson2(algRuntimeInfo));
    }

    public AlgRuntimeInfo getRuntimeInfo(String modelKey) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{modelKey}, this, changeQuickRedirect, 9701998)) {
            return (AlgRuntimeInfo) PatchProxy.accessDispatch(new Object[]{modelKey}, this, changeQuickRedirect, 9701998);
        }
        String modelVersion = modelVersions.get(modelKey);
        // Returns null when the model was never ensured, or when updateModelVersion removed its
        // version and did not re-add it.
        if (TextUtils.isEmpty(modelVersion)) return null;
        return findRuntimeInfo(modelKey, modelVersion);
    }

    public AlgRuntimeInfo findRuntimeInfo(String modelKey, String modelVersion) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 9091340)) {
            return (AlgRuntimeInfo) PatchProxy.accessDispatch(new Object[]{modelKey, modelVersion}, this, changeQuickRedirect, 9091340);
        }
        // An empty key or version returns null rather than looking up a concatenated key.
        if (TextUtils.isEmpty(modelKey) || TextUtils.isEmpty(modelVersion)) return null;
        String key = modelKey + modelVersion;
        return runtimeInfos.get(key);
    }

    // 清理该模型的存储数据，保留以_DRAINAGE结尾前缀的条目
    private void clearStaleEntries(String modelKey) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{modelKey}, this, changeQuickRedirect, 9238195)) {
            PatchProxy.accessDispatch(new Object[]{modelKey}, this, changeQuickRedirect, 9238195);
            return;
        }
        if (TextUtils.isEmpty(modelKey)) return;

        // With stored keys "det"→"1", "det1"→JSON, "detX"→"2" and "detX2"→JSON, clearing "det"
        // removes "det" and "det1" but keeps "detX" and "detX2", which belong to model "detX".
        Map<String, ?> all = storage.getAll();
        if (all == null || all.size() == 0) return;
        String modelKeyDrainage = modelKey + "_DRAINAGE";
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            // This is a prefix match, so any stored key that begins with modelKey is removed,
            // apart from those under modelKey + "_DRAINAGE" and those of a longer model key.
            if (key.startsWith(modelKey) && !key.startsWith(modelKeyDrainage)
                    && !belongsToLongerModelKey(all, modelKey, key)) {
                storage.remove(key);
            }
        }
    }

    /**
     * Reports whether key falls under some other stored key that extends modelKey and is itself a
     * live model key. Such a key is recognised either by being in modelVersions or by its stored
     * string value, taken as a version, pointing at an existing otherKey+value entry.
     */
    private boolean belongsToLongerModelKey(Map<String, ?> all, String modelKey, String key) {
        for (Map.Entry<String, ?> other : all.entrySet()) {
            String otherKey = other.getKey();
            // In the example above, for key "detX2" the otherKey "detX" is longer than "det" and
            // is a prefix of "detX2". Its value "2" names the stored key "detX2", so the match
            // holds.
            if (otherKey.length() > modelKey.length() && otherKey.startsWith(modelKey) && key.startsWith(otherKey)
                    && (modelVersions.containsKey(otherKey)
                    || (other.getValue() instanceof String && all.containsKey(otherKey + other.getValue())))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Being synchronized makes the probe for a free or matching slot and the write that claims it
     * run one thread at a time on this tracker.
     */
    public synchronized String hashThreadName(String bundlePath) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundlePath}, this, changeQuickRedirect, 14668939)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundlePath}, this, changeQuickRedirect, 14668939);
        }
        // With the switch off, the bundle path itself is the thread name and nothing is stored.
        if (IotEngine.getInstance().iotEngineConfig.THREAD_NAME_HASH_SWITCH == 0) return bundlePath;

        if (TextUtils.isEmpty(bundlePath)) {
            Logger2.error(TAG, "modelKey is null");
            return null;
        }
        // %08X gives eight uppercase hex digits of the hash, with negative hashes shown as
        // unsigned. For example, "a" hashes to 97 and gives "00000061".
        String hashStr = String.format("%08X", bundlePath.hashCode());
        String savedBundlePath = storage.getString(hashStr, "");
        // A slot taken by another path is probed again by hashing the hex string itself. The loop
        // ends at an empty slot or at the slot already holding this same path.
        while (!TextUtils.isEmpty(savedBundlePath)) {
            if (TextUtils.equals(bundlePath, savedBundlePath)) {
                break;
            }
            hashStr = String.format("%08X", hashStr.hashCode()); // 循环算hash，看是否hash到相同的
            savedBundlePath = storage.getString(hashStr, "");
            Logger2.info(TAG, bundlePath + " occurred conflict");
        }
        // Only a free slot is written. A path found earlier keeps its existing name, so repeated
        // calls return the same hash.
        if (TextUtils.isEmpty(savedBundlePath)) {
            storage.setString(hashStr, bundlePath);
        }
        Logger2.info(TAG, bundlePath + " === " + hashStr);
        return hashStr;
    }

    public synchronized String resolveThreadName(String threadName) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{threadName}, this, changeQuickRedirect, 11455393)) {
            return (String) PatchProxy.accessDispatch(new Object[]{threadName}, this, changeQuickRedirect, 11455393);
        }
        if (IotEngine.getInstance().iotEngineConfig.THREAD_NAME_HASH_SWITCH == 0) return threadName;
        // This is the reverse of hashThreadName: a stored hash maps back to its bundle path, and
        // any name not in storage is returned unchanged.
        return storage.getString(threadName, threadName); // 获取不到，就返回原来的
    }
}

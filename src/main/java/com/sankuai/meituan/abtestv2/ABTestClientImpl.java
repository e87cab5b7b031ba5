/*
 * Keeps a map of A/B test strategies keyed by test key and answers strategy-key lookups from it.
 * When the map is null, lookups fall back to a per-key cache, and when a stored status switch is 1
 * they use LocalStrategyStore instead. The constructor records the app version, then queues
 * initialize on a single-thread executor, optionally under a cross-process file lock; initialize
 * restores the persisted map, dropping updatable entries after a version change, builds the link
 * index and registers listeners. When a PushListener gets a non-empty payload it sends a request,
 * and the response is merged on the same executor and written back to the persisted JSON and the
 * per-key cache. serverDataReceived, set on the network callback thread, keeps initialize from
 * installing cached data once a response body has arrived.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ac;
import com.meituan.android.cipstorage.aq;
import com.meituan.android.cipstorage.z;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;
import com.sankuai.meituan.abtestv2.utils.ABTestLog;
import com.sankuai.meituan.abtestv2.utils.ABTestProcessGate;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ABTestClientImpl implements aq, StrategyLookup {
    /**
     * Tag handed to sharkpush together with the PushListener in initialize.
     */
    public static String abTestTag = "abtest";
    /**
     * Test key to strategy bean, null until cached or server data is installed; while null,
     * getStrategyKey reads the per-key cache instead.
     */
    public Map<String, ABTestStrategyBean> strategies;

    /**
     * Notified only on the replace path of ServerCallback, iterated while holding the list's own
     * lock.
     */
    public List<ServerDataListener> listeners = new ArrayList<>();

    public RawCall.Factory rawCallFactory = null;

    public Context context = null;

    /**
     * Link id to a map of test key to strategy key, rebuilt from strategies by rebuildLinkIndex
     * after every change.
     */
    public Map<String, Map<String, String>> layerStrategies = null;

    /**
     * Cleared by initialize after a version change and set again when a full server data set is
     * applied.
     */
    public boolean cacheValid;

    /**
     * Volatile because the network callback writes it while the executor thread reads it in
     * initialize.
     */
    public volatile boolean serverDataReceived = false;

    /**
     * True on first run or when the stored version differs; it decides which cached entries
     * survive.
     */
    public boolean versionChanged = false;

    public String appVersion = "";

    public ABTestEnvironment config = null;

    /**
     * Mirrors the stored switch value: true only when it is 1.
     */
    public boolean useLocalSwitch = false;

    /**
     * Tasks run one at a time, so a response task submitted later always runs after the initialize
     * task queued by the constructor.
     */
    public ExecutorService callbackExecutor;

    public ABTestClientImpl(Context appContext, ABTestEnvironment config) {
        callbackExecutor = Jarvis.newSingleThreadExecutor("abtestv2_callback");
        if ((appContext == null) || !(appContext instanceof Application)) {
            throw new IllegalArgumentException("the context is null or not appcontext");
        }
        context = appContext;
        this.config = config;

        // Runs synchronously so appVersion and versionChanged are set before initialize is queued.
        loadLastVersion();

        // 多进程互斥
        callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ABTestProcessGate.init();
                boolean useProcessLock = ABTestProcessGate.useProcessLock();
                ABTestLog.log("ABTestImpl", "useProcessLock: " + useProcessLock + "  process: " + ProcessUtils.getCurrentProcessName());
                if (useProcessLock) {
                    ProcessLock plock = new ProcessLock();
                    try {
                        // If locking throws, the exception is only logged, fileLock stays null and
                        // initialize still runs; the finally block closes whatever was opened.
                        plock.lock();
                        initialize();
                    } finally {
                        plock.unlock();
                    }
                } else {
                    initialize();
                }
            }
        });
    }

    private void initialize() {
        cacheValid = true;
        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatform_status", 2);
        ac storage = ac.a(center);
        String json = com.sankuai.common.utils.i.a(context, "base/abtestv2/ABTestImpl/data/abtest_client_data");
        Map<String, ABTestStrategyBean> map = null;
        // Cached data is read only while no server response has arrived, so server data wins over
        // the file; a failure while building the map leaves it null.
        if (!TextUtils.isEmpty(json) && !serverDataReceived) {
            try {
                map = com.meituan.android.turbo.a.a(com.meituan.android.turbo.b.a(Map.class, String.class, ABTestStrategyBean.class), json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The new version is stored so the next start sees no change, and only entries with
        // canUpdateCache false survive; e.g. {a: true, b: false} keeps just b.
        if (versionChanged) {
            storage.a("pref_key_abtest_last_version", appVersion, "status");
            if (map != null) {
                Map<String, ABTestStrategyBean> realMap = new HashMap<>();
                for (Map.Entry<String, ABTestStrategyBean> entry : map.entrySet()) {
                    // Null values are dropped along with updatable ones.
                    if (entry.getValue() != null && !entry.getValue().canUpdateCache) {
                        realMap.put(entry.getKey(), entry.getValue());
                    }
                }
                map = realMap;
            }
            cacheValid = false;
        }

        // setStrategies may ignore the map if a response arrived meanwhile; either way the current
        // map is written back, so filtered entries leave the persisted copies too.
        if (map != null) {
            setStrategies(map);
            saveStrategies(copyStrategies());
        }

        // Runs even when nothing was loaded, so layerStrategies is never left null after
        // initialize.
        rebuildLinkIndex();
        // Any Throwable from these calls is swallowed so the switch read and storage listener
        // registration still happen.
        try {
            com.dianping.sharkpush.b.a();
            com.dianping.sharkpush.b.a(abTestTag, new PushListener());
        } catch (Throwable e) {
        }

        // Reads the switch once at start; later changes arrive through onStorageChanged.
        updateLocalSwitch(storage, "abtestv2_setting_switcher_pref");

        center.registerCIPStorageChangeListener(this);
    }

    /**
     * Prefers the configured version, then the package versionName, else stays empty; e.g. stored
     * "10.1" with current "10.2" sets versionChanged, and so does an empty stored value. The new
     * version is written by initialize, not here.
     */
    private void loadLastVersion() {
        if (config != null) {
            appVersion = config.getAppVersion();
        }
        if (TextUtils.isEmpty(appVersion)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception ex) {
            }
            if (packageInfo != null) {
                appVersion = packageInfo.versionName;
            }
        }
        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatform_status", 2);
        ac storage = ac.a(center);
        String lastVersion = storage.b("pref_key_abtest_last_version", "", "status");
        if (TextUtils.isEmpty(lastVersion)) {
            versionChanged = true;
        } else if (!TextUtils.equals(lastVersion, appVersion)) {
            versionChanged = true;
        }
    }

    /**
     * Shallow copy taken under the lock; the beans themselves are shared with the live map.
     */
    private synchronized Map<String, ABTestStrategyBean> copyStrategies() {
        if (this.strategies != null) {
            return new HashMap<>(this.strategies);
        }

        return null;
    }

    /**
     * Persists the map twice: as one JSON string, written only when non-empty, and per key as
     * "strategyKey;canUpdateCache", e.g. "B;true", which is the format loadCachedStrategyKey
     * splits.
     */
    private void saveStrategies(Map<String, ABTestStrategyBean> newMap) {
        if (newMap == null) {
            return;
        }
        String data = null;
        try {
            data = com.meituan.android.turbo.a.a(newMap);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(data)) {
            com.sankuai.common.utils.i.a(context, "base/abtestv2/ABTestImpl/data/abtest_client_data", data);
        }
        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatfrom_abtest_strategy_cache", 2);
        center.removeStorageObject();
        String strategyKey = null;
        for (String key : newMap.keySet()) {
            ABTestStrategyBean strategy = newMap.get(key);
            strategyKey = strategy.strategyKey + ";" + strategy.canUpdateCache;
            center.setString(key, strategyKey);
        }
    }

    /**
     * Discards the old map completely; entries without a testKey are skipped and a later duplicate
     * testKey overwrites an earlier one.
     */
    private synchronized void replaceStrategies(ABTestServerData serverData) {
        List<ABTestStrategyBean> list = serverData.tasks;
        strategies = new HashMap<>();
        if (list == null || list.size() <= 0) {
        } else {
            for (ABTestStrategyBean detail : list) {
                if (TextUtils.isEmpty(detail.testKey)) {
                } else {
                    strategies.put(detail.testKey, detail);
                }
            }
        }
        rebuildLinkIndex();
    }

    /**
     * Entries lacking strategyInfo or testKey are skipped. A "default" entry removes every
     * existing entry with the same layerKey and is not added itself; e.g. {x in L1, y in L2} plus
     * default for L1 leaves only y. Other entries update an existing bean in place (strategyKey,
     * strategyInfo, flowKey, params, keeping fields such as linkId and canUpdateCache) or are
     * inserted.
     */
    private synchronized void mergeStrategies(ABTestServerData serverData, String data) {
        List<String> expKeys = null;
        if (serverData != null) {
            List<ABTestStrategyBean> strategyBeans = serverData.tasks;
            if (strategyBeans != null && strategyBeans.size() > 0) {

                if (strategies == null) {
                    strategies = new HashMap<>();
                }
                expKeys = new ArrayList<>();
                for (ABTestStrategyBean detail : strategyBeans) {
                    if (detail.strategyInfo == null || TextUtils.isEmpty(detail.testKey)) {
                        continue;
                    }
                    expKeys.add(detail.testKey);
                    if (detail.testKey.equals("default")) {
                        // Keys are collected first and removed afterwards, since removing while
                        // iterating keySet would throw ConcurrentModificationException.
                        List<String> keys = new ArrayList<>();
                        for (String layer : strategies.keySet()) {
                            ABTestStrategyBean oldDetail = strategies.get(layer);
                            if (oldDetail == null || !TextUtils.equals(oldDetail.layerKey, detail.layerKey)) {
                                continue;
                            }
                            keys.add(layer);
                        }
                        if (keys.size() > 0) {
                            for (String key : keys) {
                                strategies.remove(key);
                            }
                        }
                    } else {
                        if (strategies.containsKey(detail.testKey)) {
                            ABTestStrategyBean oldDetail = strategies.get(detail.testKey);
                            if (oldDetail != null) {
                                oldDetail.strategyKey = detail.strategyKey;
                                oldDetail.strategyInfo = detail.strategyInfo;
                                oldDetail.flowKey = detail.flowKey;
                                oldDetail.params = detail.params;
                            }
                        } else {
                            strategies.put(detail.testKey, detail);
                        }
                    }
                }
            }
            // The receive event is still reported when serverData is null, with expKeys null.
            rebuildLinkIndex();
        }
        reportEvent("abtest_receive_data", data, expKeys);
    }

    /**
     * The cached value must split into exactly two parts, otherwise null; "B;" gives one part
     * because split drops trailing empties. After a version change "B;true" yields null while
     * "B;false" yields "B".
     */
    private String loadCachedStrategyKey(String key) {
        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatfrom_abtest_strategy_cache", 2);
        String cacheStrategyKey = center.getString(key, "");
        if (TextUtils.isEmpty(cacheStrategyKey)) {
            return null;
        }
        String[] arr = cacheStrategyKey.split(";");
        if (arr == null || arr.length != 2) {
            return null;
        }
        if (versionChanged) {
            if (TextUtils.equals(arr[1], "true")) {
                return null;
            } else {
                return arr[0];
            }
        } else {
            return arr[0];
        }
    }

    /**
     * A null map is ignored, and once a response has arrived the cached map is ignored too.
     */
    private synchronized void setStrategies(Map<String, ABTestStrategyBean> newMap) {
        if (newMap == null) {
        } else if (serverDataReceived) {
        } else {
            strategies = newMap;
        }
    }

    /**
     * linkId is comma-separated; a bean t with strategyKey s and linkId "L1,,L2" yields L1 {t: s}
     * and L2 {t: s}, the empty part being skipped.
     */
    private synchronized void rebuildLinkIndex() {
        layerStrategies = new HashMap<>();
        if (strategies == null || strategies.size() <= 0) {
        } else {
            for (ABTestStrategyBean detail : strategies.values()) {
                if (TextUtils.isEmpty(detail.linkId)) {
                    continue;
                }
                String[] links = detail.linkId.split(",");
                if (links.length <= 0) {
                    continue;
                }
                for (String linkId : links) {
                    if (TextUtils.isEmpty(linkId)) {
                        continue;
                    }
                    Map<String, String> map;
                    if (layerStrategies.containsKey(linkId)) {
                        map = layerStrategies.get(linkId);
                    } else {
                        map = new HashMap<>();
                        layerStrategies.put(linkId, map);
                    }
                    map.put(detail.testKey, detail.strategyKey);
                }
            }
        }
    }

    @Override
    public synchronized String getStrategyKey(String key) {
        if (useLocalSwitch) {
            Map<String, String> map = LocalStrategyStore.loadStrategies(context);
            if (map != null) {
                return map.get(key);
            }
            return null;
        }
        String strategyKey = null;
        if (strategies != null) {
            if (strategies.containsKey(key)) {
                ABTestStrategyBean detail = strategies.get(key);
                if (detail != null) {
                    strategyKey = detail.strategyKey;
                }
            }
        } else {
            strategyKey = loadCachedStrategyKey(key);
        }
        return strategyKey;
    }

    @Override
    public void onStorageChanged(String name, z chael_name, String key) {
        CIPStorageCenter center = CIPStorageCenter.instance(context.getApplicationContext(), name);
        // Only the switch key in the status storage is reacted to; other changes are ignored.
        if ("mtplatform_status".equals(name) && "abtestv2_setting_switcher_pref".equals(key)) {
            updateLocalSwitch(ac.a(center), key);
        }
    }

    @Override
    public void onAllRemoved(String name, z chael_name) {
    }

    private void updateLocalSwitch(ac storage, String key) {
        // A missing value reads as 0, so only an explicit 1 enables the local switch.
        int currCode = storage.b(key, 0, "status");
        if (currCode == 1) {
            useLocalSwitch = true;
        } else {
            useLocalSwitch = false;
        }
    }

    /**
     * Full replacement used on the non-merge response path; it persists the result and marks the
     * cache valid again.
     */
    private void applyServerData(ABTestServerData serverData) {
        if (serverData == null) {
            return;
        }
        replaceStrategies(serverData);

        if (strategies != null) {
            saveStrategies(copyStrategies());
        }

        cacheValid = true;
    }

    private void applyMergedData(ABTestServerData serverData, String data) {
        mergeStrategies(serverData, data);

        if (strategies != null) {
            saveStrategies(copyStrategies());
        }
    }


    /**
     * Without a config nothing is sent and no event is reported; the response is handled with
     * notifyResult true, so it is merged and listeners are not notified.
     */
    private synchronized void sendData(String data) {
        ABTestRequestFactory builder = ABTestRequestFactory.getInstance(rawCallFactory);
        if (config == null) {
        } else {
            Call<ABTestResponseBody> call = builder.fetchStrategies(config.getAppName(), config.getUuid(), data, config.getCityId(), config.getAppVersion());
            call.enqueue(new ServerCallback(true, data));

            reportEvent("abtest_send_data", data, null);
        }
    }

    /**
     * Experiment keys are joined with commas, e.g. [a, b] becomes "a,b", and omitted when null or
     * empty; data is reported as layer_id.
     */
    private synchronized void reportEvent(String event, String data, List<String> expKey) {
        Map<String, Object> infos = new HashMap<>();
        infos.put("abtest_event", event);
        infos.put("layer_id", data);
        if (config != null) {
            infos.put("uuid", config.getUuid());
        }
        if (expKey != null && expKey.size() > 0) {
            StringBuffer key = new StringBuffer();
            for (String str : expKey) {
                if (key.length() == 0) {
                    key.append(str);
                } else {
                    key.append(",");
                    key.append(str);
                }
            }
            infos.put("exp_key", key.toString());
        }
        com.meituan.android.common.babel.a.a("abtest", "", infos);
    }

    /**
     * notifyResult true takes the merge path, false replaces the map and notifies listeners; the
     * only construction here passes true.
     */
    private final class ServerCallback implements Callback<ABTestResponseBody> {
        public boolean notifyResult = false;

        public String requestKey = null;

        public ServerCallback(boolean notify, String data) {
            notifyResult = notify;
            requestKey = data;
        }

        @Override
        public void onResponse(Call<ABTestResponseBody> call, final Response<ABTestResponseBody> response) {
            if (response == null || !response.isSuccessful()) {
                return;
            }
            ABTestResponseBody body = response.body();
            if (body == null) {
                return;
            }

            // Set before inner data is checked, so even a response whose inner body is null stops
            // initialize from installing cached data.
            serverDataReceived = true;

            final ABTestServerData serverData = body.body;
            if (serverData == null) {
                return;
            }

            // Applied on the executor so it is serialised with initialize and with other
            // responses.
            callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    if (notifyResult) {
                        applyMergedData(serverData, requestKey);
                    } else {
                        applyServerData(serverData);

                        synchronized (listeners) {
                            int listenersCount = listeners.size();
                            if (listenersCount <= 0) {
                                return;
                            }
                            for (ServerDataListener listener : listeners) {
                                listener.onServerDataReceived(serverData);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(Call<ABTestResponseBody> call, Throwable throwable) {
            // Failures are only printed; strategies stay unchanged and nothing is retried.
            throwable.printStackTrace();
        }
    }

    /**
     * Bytes are decoded with the platform default charset and null becomes an empty string; the
     * receive event is reported even then, but only a non-empty payload triggers sendData.
     */
    private final class PushListener implements com.dianping.sharkpush.d.a {
        @Override
        public void a(String s, byte[] bytes) {
            try {
                String data = "";
                if (bytes != null) {
                    data = new String(bytes);
                }
                reportEvent("abtest_receive_push", data, null);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                sendData(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exclusive lock on abtest.lock in the strategy cache path, serialising initialize across
     * processes; lock blocks until the file lock is granted.
     */
    private class ProcessLock {

        public File lockFile;
        public FileOutputStream lockStream;
        public FileChannel lockChannel;
        public FileLock fileLock;

        private void lock() {
            try {
                lockFile = CIPStorageCenter.requestFilePath(context, "mtplatfrom_abtest_strategy_cache", "abtest.lock");

                File parent = lockFile.getParentFile();
                // The directory must exist before FileOutputStream can create the lock file.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                lockStream = new FileOutputStream(lockFile);
                lockChannel = lockStream.getChannel();
                fileLock = lockChannel.lock();
                ABTestLog.log("ABTestImpl", "process lock done. process: " + ProcessUtils.getCurrentProcessName());
            } catch (Exception e) {
                ABTestLog.log("ABTestImpl", "process lock exception " + e);
            }
        }

        private void unlock() {
            if (fileLock != null) {
                try {
                    fileLock.release();
                    ABTestLog.log("ABTestImpl", "process unlock done.  process: " + ProcessUtils.getCurrentProcessName());
                } catch (IOException e) {
                    ABTestLog.log("ABTestImpl", "process unlock exception " + e);
                }
            }
            // Closing the channel and stream and nulling the fields lets the same instance lock
            // again.
            com.sankuai.common.utils.CloseUtils.closeQuietly(lockChannel);
            com.sankuai.common.utils.CloseUtils.closeQuietly(lockStream);
            lockFile = null;
            lockStream = null;
            lockChannel = null;
            fileLock = null;
        }
    }
}

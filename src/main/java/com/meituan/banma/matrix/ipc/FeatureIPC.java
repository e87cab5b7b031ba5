/*
 * Forwards changes of configured features out of the daemon process through a lazily built
 * singleton whose constructor binds featureKVConfig via the scene binder. start subscribes to
 * "featureChanged" events on MatrixEventBus and then fills featureKeys from the comma-separated
 * key list. For each changed entry whose key is in featureKeys, the value goes to MatrixIpcClient
 * as class name plus JSON with the corrected time while AIDL is usable; otherwise only the key is
 * handed to FeatureDataBoard.
 */
package com.meituan.banma.matrix.ipc;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.FeatureMonitor;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.ipc.aidl.MatrixIpcClient;
import com.meituan.banma.matrix.ipc.databoard.FeatureDataBoard;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * Description: 监听特征变化，AIDL可用时将配置中的特征通过AIDL上报，否则存入黑板。
 * <p>
 * 使用: 在KV中打开特征IPC开关，并配置以逗号分隔的特征key列表。
 */
public class FeatureIPC {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JVM builds instance once, on the first getInstance call, even when several threads call
     * it concurrently.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static FeatureIPC instance = new FeatureIPC();
    }


    @SceneBind
    public MatrixKVConfig featureKVConfig;

    /**
     * Synchronized because start writes it while the event callback reads it.
     */
    public Set<String> featureKeys;

    private FeatureIPC() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1531007)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1531007);
            return;
        }
        featureKeys = Collections.synchronizedSet(new HashSet<String>());
        SceneBinder.bind(this);
    }
    public static FeatureIPC getInstance() {
        return SingletonHolder.instance;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1718981)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1718981);
            return;
        }
        // The blackboard is cleared on every start, even when the method then returns because this
        // is not the daemon process or forwarding is off.
        FeatureDataBoard.getInstance().clearAll();
        if (!FeatureUtils.isDaemonProcess() || !isFeatureIpcEnabled()) {
            return;
        }
        // Each call to start adds another subscription. Keys are added only after this line, so
        // events arriving in between match no key and are dropped.
        MatrixEventBus.getInstance().observe(AlgEvent.DaBaiEvent.class, "featureChanged")
                .subscribe(new Action1<AlgEvent.DaBaiEvent>() {
                    @Override
                    public void call(AlgEvent.DaBaiEvent event) {
                        if (event == null) {
                            return;
                        }
                        try {
                            Map<String, Object> params = event.eventParams();
                            if (params != null) {
                                for (Map.Entry<String, Object> entry : params.entrySet()) {
                                    // Checked per entry, so a disconnect partway through sends the
                                    // remaining entries to the blackboard. That branch also saves
                                    // only configured keys.
                                    if (isAidlEnabled()) {
                                        String k = entry.getKey();
                                        Object v = entry.getValue();
                                        if (featureKeys.contains(k)) { // 只上报配置列表中的特征key
                                            if (v != null) {
                                                // An Integer value, for example, is sent with
                                                // dataType java.lang.Integer and its JSON text; null
                                                // values are skipped here, while the blackboard
                                                // branch records the key whatever the value.
                                                String dataType = v.getClass().getName();
                                                String data = JsonUtils.toJson2(v);
                                                MatrixIpcClient.getInstance().reportFeatureChanged(k, dataType, data, TimeSync.getCorrectedTime());
                                            }
                                        }
                                    } else if (featureKeys.contains(entry.getKey())) {
                                        FeatureDataBoard.getInstance().saveFeature(entry.getKey());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger2.error("FeatureIPC", Log.getStackTraceString(e));
                        }
                    }
                }, new Action1<Throwable>() {
                    // Stream errors are swallowed without logging, and the subscription ends with
                    // them.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        if (!TextUtils.isEmpty(featureKVConfig.FEATURE_IPC_KEY_LIST)) {
            // Keys are not trimmed, so "a, b" registers "a" and " b"; split drops trailing empty
            // strings, so "a,b," gives two keys.
            String[] arr = featureKVConfig.FEATURE_IPC_KEY_LIST.split(",");
            for (String key: arr) {
                FeatureMonitor.getInstance().addMonitoredFeature(key);
                featureKeys.add(key);
            }
        }
    }

    /**
     * True only when the config is bound, FEATURE_IPC_SWITCH is exactly 1 and the key list is
     * non-empty.
     */
    private boolean isFeatureIpcEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10393442)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10393442);
        }
        return featureKVConfig != null && featureKVConfig.FEATURE_IPC_SWITCH == 1
                && !TextUtils.isEmpty(featureKVConfig.FEATURE_IPC_KEY_LIST);
    }

    /**
     * Needs both the AIDL switch at 1 and a live client connection; failing either sends
     * configured keys to the blackboard.
     */
    private boolean isAidlEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13840033)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13840033);
        }
        return featureKVConfig != null
                && featureKVConfig.FEATURE_IPC_AIDL_SWITCH == 1
                && MatrixIpcClient.getInstance().isConnected();
    }
}

/*
 * Fetches a newer scene configuration for a requested version, then applies it to the registered
 * scene configs. requestVersion filters out versions already pending or already stored, records
 * the pending version and schedules the fetch a few minutes later. The scheduled task rechecks the
 * stored version before posting to the server. On success the response is parsed into a CmdBean,
 * its version is saved, its scenes are dispatched to matching BaseSceneConfig2 instances, and
 * CmdCenter is notified; success and failure both clear the pending version.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.storage.NewSceneStorage;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.base.utils.CommonBoardStorage;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SceneConfigReloadTask {
    
    public static SceneConfigReloadTask sInstance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Version of the fetch currently scheduled or in flight, or 0 when none is; used to drop
     * repeated requests for the same version.
     */
    public long requestedVersion;
    
    public static SceneConfigReloadTask getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16567108)) {
            return (SceneConfigReloadTask)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16567108);
        }

        // Double-checked locking builds one shared instance on first use.
        if (sInstance == null) {
            synchronized (SceneConfigReloadTask.class) {
                if (sInstance == null) {
                    sInstance = new SceneConfigReloadTask();
                }
            }
        }

        return sInstance;
    }

    public void requestVersion(final long version) {
        if (PatchProxy.isSupport(new Object[]{new Long(version)}, this, changeQuickRedirect, 12015344)) {
            PatchProxy.accessDispatch(new Object[]{new Long(version)}, this, changeQuickRedirect, 12015344);
            return;
        }

        if (this.requestedVersion == version) {
            Logger2.info("SceneConfigReloadTask", "version " + version + " is requesting, no need send a new request");
            return;
        }

        // Reads the version written by CmdBean.saveVersion, defaulting to 0; for example, a stored
        // 5 skips requests for 5 or lower, while a request for 6 goes ahead.
        long localVersion = CommonBoardStorage.getInstance().getLong("key_iot_scene_config_version", 0L);
        if (localVersion >= version) {
            Logger2.info("SceneConfigReloadTask", "local version " + localVersion + " has update, no need request "
                    + "version " + version);
            return;
        }

        long id = MatrixManager.getInstance().getConfig().getRider().id;
        // Set before scheduling, so a second call with the same version during the delay is
        // ignored.
        this.requestedVersion = version;

        // Delay the request by a few minutes derived from the rider id and the version
        int limit = ConfigConstants.logLevel;
        // Example: id 12, version 7 and logLevel 0 fall back to a modulus of 5, giving (12 + 7) %
        // 5 = 4 minutes. A logLevel from 1 to 10 is used as the modulus instead, so the delay
        // stays below it.
        int minute = (int) ((id + version) % (limit > 0 && limit <= 10 ? limit : 5));
        MatrixExecutorService.scheduleWithTimeUnit(minute, TimeUnit.MINUTES, new Runnable() {
            @Override
            public void run() {
                // Rechecked after the delay because the stored version may have advanced while
                // waiting; here only a strictly newer stored version stops the fetch.
                long localVersion = CommonBoardStorage.getInstance().getLong("key_iot_scene_config_version", 0L);
                if (localVersion > version) {
                    Logger2.info("SceneConfigReloadTask", "local version " + localVersion + " has update, no need " +
                            "request " + "version " + version);
                    return;
                }

                final Map param = DefaultNetConfig.init().getParams();
                // The requested version is sent to the server as a parameter alongside the default
                // network params.
                param.put("version", version);
                MatrixManager.getInstance().report("/matrix/fetchNotifySceneConfig", param,
                        new MatrixConfig.LogCallback() {
                            @Override
                            public void onSuccess(int statusCode, String method, String responseBean) {
                                // Cleared first, so a later request for this version is possible
                                // even if parsing fails below.
                                requestedVersion = 0;
                                final CmdBean cmdBean = JsonUtils.fromJson3(responseBean, CmdBean.class);
                                if (cmdBean == null) {
                                    return;
                                }
                                // The version saved is the one in the response, which can differ
                                // from the version that was requested.
                                cmdBean.saveVersion();
                                dispatchScenes(cmdBean);
                                // After the local dispatch, CmdCenter's markProcessNotified is
                                // called, and postMultiProcessNotify receives the response
                                // version.
                                CmdCenter.getInstance().markProcessNotified();
                                CmdCenter.getInstance().postMultiProcessNotify(cmdBean.version);
                            }

                            @Override
                            public void onFailure(int statusCode, String method, String responseBean) {
                                requestedVersion = 0;
                                Logger2.error("SceneConfigReloadTask", "version " + version + " request failed");
                            }
                        });
            }
        });
    }

    /**
     * Works like CmdBean.saveAndDispatch, except that it merges into NewSceneStorage rather than
     * calling putAll, skips empty scenes silently, prunes nothing, and calls onConfigLoaded before
     * reloading fields.
     */
    private void dispatchScenes(CmdBean cmdBean) {
        if (PatchProxy.isSupport(new Object[] { cmdBean }, this, changeQuickRedirect, 2489727)) {
            PatchProxy.accessDispatch(new Object[] { cmdBean }, this, changeQuickRedirect, 2489727);
            return;
        }
        if (!(cmdBean.result instanceof Map)) {
            Logger2.error("SceneConfigReloadTask", "dispatch scene data struct error.");
            return;
        }

        final Map<String, Map<String, Object>> data = (Map<String, Map<String, Object>>) cmdBean.result;
        if (data == null || data.size() == 0) {
            Logger2.error("SceneConfigReloadTask", "dispatch scene data empty.");
            return;
        }

        // The raw data is merged into NewSceneStorage before any scene is applied.
        NewSceneStorage.getInstance().mergeAll(data);
        Map<String, BaseSceneConfig2> sceneMap = CmdCenter.getInstance()
                .getSceneMap();

        Iterator<BaseSceneConfig2> itr = sceneMap.values().iterator();
        BaseSceneConfig2 sceneConfig = null;
        while (itr.hasNext()) {
            sceneConfig = itr.next();
            String sceneKey = sceneConfig.getSceneKey();
            Map<String, Object> scene = data.get(sceneKey);
            // Scenes absent from the payload are left untouched.
            if (scene == null || scene.size() == 0) {
                continue;
            }

            for (Map.Entry<String, Object> entry : scene.entrySet()) {
                String operatorCode = entry.getKey();
                Object value = entry.getValue();

                // Uses the same "<sceneKey>_<code>" keys and string-or-JSON encoding as
                // saveAndDispatch, so loadFieldsFromStorage reads both paths the same way.
                if (value instanceof String) {
                    sceneConfig.getStorage()
                            .putString(sceneKey + "_" + operatorCode, (String) value);
                } else {
                    sceneConfig
                            .getStorage()
                            .putString(sceneKey + "_" + operatorCode,
                                    JsonUtils.toJson2(value));
                }
            }
            // onConfigLoaded sees the raw values before the fields reload, and subscribers then
            // receive the updated instance.
            sceneConfig.onConfigLoaded(scene);
            sceneConfig.loadFieldsFromStorage();
            sceneConfig.sceneConfigBehavior.onNext(sceneConfig);
            Logger2.info("SceneConfigReloadTask", "scene " + sceneConfig.getSceneKey() + " changed");
        }
    }
}

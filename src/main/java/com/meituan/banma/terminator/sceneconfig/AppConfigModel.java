/*
 * Fetches the client configuration from the server and exposes the latest copy to callers.
 * requestConfig hands an empty key list to fetchConfig, which posts keys, version and device model
 * through SceneConfigApi. A non-empty reply is parsed as a JSON object and pushed to
 * SceneConfigCenter under "scene_client_config", the scene whose ClientConfig updates the binder
 * routes to mSceneClientConfig. getClientConfig reads that field and falls back to defaults. A
 * success, an empty reply and a network failure each end by calling onConfigRequestFinished.
 */
package com.meituan.banma.terminator.sceneconfig;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.bizcommon.configdispatcher.BaseConfigRequester;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AppConfigModel extends BaseConfigRequester {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads, and its constructor binds scene config, so the subscription
     * exists before any caller reaches getInstance.
     */
    public static AppConfigModel sInstance = new AppConfigModel();

    /**
     * Stays null until the first scene update arrives, which is why getClientConfig checks it
     * before returning it.
     */
    @SceneConfig
    public ClientConfig mSceneClientConfig;

    public static AppConfigModel getInstance() {
        return sInstance;
    }

    public AppConfigModel() {
        // Runs with no PatchProxy check, so binding happens even when the other methods are
        // redirected.
        SceneConfigBinder.bind(this);
    }

    @Override
    public void requestConfig(long version) {
        Object[] params = {new Long(version)};
        ChangeQuickRedirect changeQuickRedirect = AppConfigModel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11024665)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11024665);
            return;
        }
        // An empty list serializes to the same "[]" that keysJson starts with, so the keys field
        // sent is the JSON for an empty array.
        fetchConfig(version, new ArrayList());
    }

    private void fetchConfig(final long version, List<String> keys) {
        Object[] params = {new Long(version), keys};
        ChangeQuickRedirect changeQuickRedirect = AppConfigModel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5743305)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5743305);
            return;
        }

        // Kept as the value if JsonUtils.toJson throws WrappedException, so the request still goes
        // out with an empty JSON array.
        String keysJson = "[]";
        try {
            keysJson = JsonUtils.toJson(keys);
        } catch (WrappedException e) {
            Logger2.info("AppConfigModel", "[]");
        }

        BaseSubscriber subscriber = new BaseSubscriber<String>() {

            @Override
            public void onFailure(BanmaNetError error) {
                AppConfigModel.this.onConfigRequestFinished();
                Logger2.error("AppConfigModel", "Failed to load client clientConfig " + error.msg);
            }

            @Override
            public void onSuccess(int code, String message, String data) {
                // A null or empty body still counts as a finished request, but the configuration
                // already held is left unchanged.
                if (TextUtils.isEmpty(data)) {
                    Logger2.info("AppConfigModel", "返回的配置为空");
                    AppConfigModel.this.onConfigRequestFinished();
                    return;
                }
                // The reply must be a JSON object; MrnClientConfigModel later saves the raw
                // string, not this parsed object, together with the request version.
                JsonObject asJsonObject = new JsonParser().parse(data).getAsJsonObject();
                // The scene name matches the literal that ClientConfig returns from getSceneName
                // and its SCENE_NAME constant, so all three must change together.
                com.meituan.banma.sceneconfig.SceneConfigCenter.getInstance().updateSceneConfig2("scene_client_config", asJsonObject);
                Logger2.info("AppConfigModel", "client/getConfig请求返回成功");
                com.meituan.banma.router.component.ComponentHolder.getInstance().onComplete();
                com.meituan.banma.mrn.component.model.MrnClientConfigModel.getInstance().saveConfig(version, data);
                AppConfigModel.this.onConfigRequestFinished();
            }
        };
        // Build.MODEL fills the phoneModel form field, and the subscriber's callbacks above handle
        // every outcome of the request.
        DefaultNetConfig.getInstance().createService(SceneConfigApi.class).getConfig(keysJson, version, Build.MODEL).subscribe(subscriber);
    }

    @NonNull
    public ClientConfig getClientConfig() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppConfigModel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16414469)) {
            return (ClientConfig) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16414469);
        }
        ClientConfig clientConfig = this.mSceneClientConfig;
        // Before the first update, each call returns a fresh ClientConfig with constructor
        // defaults that is never stored, so changes made to it are lost.
        if (clientConfig == null) {
            Logger2.info("AppConfigModel", "get scene config null, return new instance");
            return new ClientConfig();
        }
        return clientConfig;
    }
}

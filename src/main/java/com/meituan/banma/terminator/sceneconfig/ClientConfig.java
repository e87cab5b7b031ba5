/*
 * Holds the integer settings of the "scene_client_config" scene, with defaults set in the
 * constructor and the scene name supplied to BaseSceneConfig through getSceneName.
 */
package com.meituan.banma.terminator.sceneconfig;

import android.support.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClientConfig extends BaseSceneConfig {
    /**
     * getSceneName and AppConfigModel use the literal rather than this constant, so keep all of
     * them equal.
     */
    public static final String SCENE_NAME = "scene_client_config";
    public static ChangeQuickRedirect changeQuickRedirect;
    public int IOStoreBeaconCnt;
    public int alertIOStoreCoolingTime;
    public int correctWithNtpTime;
    public int inStoreCountdown;
    public int openIOTAlg;
    public int openIOTSlowReport;
    public int outStoreCountdown;

    public ClientConfig() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ClientConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 7821838)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 7821838);
            return;
        }
        // These are the values callers get while AppConfigModel has no update, e.g. both
        // countdowns 45 and IOStoreBeaconCnt 6. If PatchProxy redirects the constructor these
        // assignments are skipped and every field stays 0.
        this.correctWithNtpTime = 1;
        this.alertIOStoreCoolingTime = 300;
        this.inStoreCountdown = 45;
        this.outStoreCountdown = 45;
        this.openIOTAlg = 0;
        this.IOStoreBeaconCnt = 6;
        this.openIOTSlowReport = 0;
    }

    @Override // com.meituan.banma.sceneconfig.scene.BaseSceneConfig
    @NonNull
    public String getSceneName() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ClientConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 1223669)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 1223669);
        }
        return "scene_client_config";
    }
}

/*
 * Scene configuration for the network client, published under the scene name from getSceneName.
 * Its integer fields act as switches and settings, and the constructor supplies the defaults
 * callers get when no config has been delivered.
 */
package com.meituan.banma.base.net.data;

import android.support.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetClientConfig extends BaseSceneConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int multiProcessSupport;
    public int reportResponseJsonException;
    public int openApiTestTimeSync;
    // 无业务请求呗冻结检测
    public int netFrozenDetectSwitch;
    public int netFrozenDetectTimeSpan;
    /**
     * EncryptModel reads a value of 1 here as turning TTE degrade on. The constructor does not set
     * this field or multiProcessSupport, so both keep Java's default of 0.
     */
    public int terminalTrafficEncryptionDegrade;

    public NetClientConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5115307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5115307);
            return;
        }

        this.netFrozenDetectSwitch = 0;
        this.netFrozenDetectTimeSpan = 120;
        this.openApiTestTimeSync = 0;
        this.reportResponseJsonException = 0;
    }

    @Override
    @NonNull
    public String getSceneName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6337482)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6337482);
        }

        return "scene_client_config";
    }

}

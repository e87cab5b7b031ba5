/*
 * Holds the tunable values for the IOT_MODEL_CONFIG scene; the class extends BaseSceneConfig2 and
 * is marked @Scene. The static fields are shared by all instances, while the instance fields get
 * their defaults in the constructor unless a Robust patch takes over.
 */
package com.meituan.banma.matrix.model;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Scene
public class IoTModelConfig extends BaseSceneConfig2 {
    public static int COMMON_DETECT_MODEL_CHECK_INTERVAL = 1440;
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int DRAINAGE_REALTIME_DEGRADE_SWITCH = 1;
    public static int MODEL_UNZIP_ERROR_SWITCH = 1;
    public static int MODEL_RELEASE_OPT_SWITCH = 1;
    public static String[] COMMON_DETECT_MODEL = null;
    public int S3_MODEL_CACHE_MAX_SIZE;
    public int S3_MODEL_CACHE_EXPIRE_TIME;
    public int MODEL_PRELOAD_SWITCH;
    public int MODEL_DRAINAGE_SWITCH;
    public int MODEL_DOWNLOAD_CHECK_SWITCH;

    public IoTModelConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15405313)) {
            PatchProxy.accessDispatch(args, this, redirect, 15405313);
            return;
        }
        // Defaults: cache max size 10, cache expire time 1, preload switch 1, and drainage and
        // download-check switches 0.
        this.S3_MODEL_CACHE_MAX_SIZE = 10;
        this.S3_MODEL_CACHE_EXPIRE_TIME = 1;
        this.MODEL_PRELOAD_SWITCH = 1;
        this.MODEL_DRAINAGE_SWITCH = 0;
        this.MODEL_DOWNLOAD_CHECK_SWITCH = 0;
    }

    @Override
    public int getFetchTime() {
        // Fixed at 1. Unlike the other methods it does not go through PatchProxy, so a patch
        // cannot change it.
        return 1;
    }

    @Override
    public String getSceneKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 15635551) ? (String) PatchProxy.accessDispatch(args, this, redirect, 15635551) : "IOT_MODEL_CONFIG";
    }
}

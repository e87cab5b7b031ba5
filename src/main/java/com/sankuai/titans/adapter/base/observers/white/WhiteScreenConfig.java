/*
 * Holds the white-screen detection settings as one shared instance. It starts with built-in
 * defaults and is replaced wholesale whenever a Horn config string arrives. registerHornListener
 * hooks one callback to the titans_white_detection key, and each successful, non-empty result goes
 * through loadConfig into parseConfig, which builds a fresh object instead of editing the current
 * one. Readers call getInstance and get either the defaults or the latest parsed snapshot.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteScreenConfig {

    /**
     * 黑白屏检测是否打开
     */
    public boolean enabled;
    /**
     * 黑白屏检测等待时间
     */
    public double detectionWaitTime;
    /**
     * 像素容差大小
     */
    public double pixelTolerance;
    /**
     * 白色像素点占比
     */
    public double whiteRatio;
    /**
     * 截图缩放比
     */
    public double screenShotScale;
    /**
     * 空闲等待时长
     */
    public double idleWaitingTime;

    /**
     * 单例 instance
     */
    public static WhiteScreenConfig instance = new WhiteScreenConfig();
    /**
     * 避免重复监听
     */
    public static volatile boolean listenerRegistered = false;

    /**
     * Defaults match the fallbacks in parseConfig, so a missing JSON key gives the same value as
     * having no config at all.
     */
    public WhiteScreenConfig() {
        enabled = false;
        detectionWaitTime = 5.0;
        pixelTolerance = 1.0;
        whiteRatio = 0.5;
        screenShotScale = 1.0;
        idleWaitingTime = 0.1;
    }

    /**
     * 解析配置并替换当前单例
     */
    public static void loadConfig(String content) {
        applyJson(content);
    }

    /**
     * hornconfig 监听
     */
    public static void registerHornListener() {
        // Double-checked locking: the volatile flag lets repeat calls return without taking the
        // lock, and the second check inside the lock stops two threads from both registering.
        if (listenerRegistered) {
            return;
        }
        synchronized (WhiteScreenConfig.class) {
            if (listenerRegistered) {
                return;
            }
            HornCallback callback = new HornCallback() {
                @Override
                public void onChanged(boolean success, String result) {
                    if (!success || TextUtils.isEmpty(result)) {
                        return;
                    }
                    WhiteScreenConfig.loadConfig(result);
                }
            };
            Horn.accessCache("titans_white_detection", callback);
            Horn.register("titans_white_detection", callback);
            listenerRegistered = true;
        }
    }

    public static WhiteScreenConfig getInstance() {
        return instance;
    }

    private static void applyJson(String json) {
        // Swapping in a new object means callers that already hold the old instance keep its
        // values.
        instance = parseConfig(json);
    }

    private static WhiteScreenConfig parseConfig(String json) {
        WhiteScreenConfig cfg = new WhiteScreenConfig();
        // Invalid JSON throws in the JSONObject constructor before any field is set, so cfg keeps
        // every default and detection stays off. The opt reads never throw, so {"whiteRatio":0.8}
        // yields whiteRatio 0.8, enabled false and every other field at its default.
        try {
            JSONObject obj = new JSONObject(json);
            cfg.enabled = obj.optBoolean("whiteScreenDetectionSwitch", false);
            cfg.detectionWaitTime = obj.optDouble("detectionWaitTime", 5.0);
            cfg.pixelTolerance = obj.optDouble("pixelTolerance", 1.0);
            cfg.whiteRatio = obj.optDouble("whiteRatio", 0.5);
            cfg.screenShotScale = obj.optDouble("screenShotScale", 1.0);
            cfg.idleWaitingTime = obj.optDouble("idleWaitingTime", 0.1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cfg;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

}

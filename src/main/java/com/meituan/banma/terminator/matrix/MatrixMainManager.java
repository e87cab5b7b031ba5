/*
 * Main-process side of beacon handling: registerBeaconEvents subscribes to two MSI events. One
 * event re-posts beacon data onto the Matrix event bus; the other opens the system Bluetooth
 * settings screen. The singleton holds a Handler on the main looper, so beacon data is handled on
 * the main thread three seconds after it arrives, whatever thread delivered the MSI event.
 * postBeaconData turns the beaconList array into its JSON text and posts it inside a
 * FeMatrixEvent.
 */
package com.meituan.banma.terminator.matrix;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.banma.csi.utils.DeviceUtils;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.terminator.matrix.bean.FeMatrixEvent;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.msi.MsiEventCenter;
import com.meituan.msi.event.MsiEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class MatrixMainManager {
    /**
     * Bound to the main looper in the constructor; in the shown code it is used only to delay
     * postBeaconData.
     */
    public Handler mainHandler;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MatrixMainManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1809253)) {
            return (MatrixMainManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1809253);
        }
        // The holder class is loaded only on first access, so the instance is built lazily and
        // only once.
        return MainManagerHolder.getInstance();
    }

    private static class MainManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MatrixMainManager instance = new MatrixMainManager();

        public static MatrixMainManager getInstance() {
            return instance;
        }
    }

    private MatrixMainManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1678941)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1678941);
            return;
        }
        // Looper.getMainLooper works from any thread, so the singleton may first be requested off
        // the main thread and still post to the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * @method registerBeaconEvents
     * @Description 注册主进程的postBeaconData与jumpToSystemBluetoothSettings事件
     * @Params 无
     * @Return 无
     */
    public void registerBeaconEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10047498)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10047498);
            return;
        }
        MsiEventCenter.registerEvent("postBeaconData", "banma", new MsiEventListener() {
            @Override
            public void onEvent(String eventName, String scope, JsonObject jsonObject, String source) {
                LogUtils2.log("MatrixMainManager", "receive event " + eventName + " scope " + scope + " data " + JsonUtils.toJson2(jsonObject) + " from " + source);
                // Each event schedules its own post 3000 ms later on the main thread, and nothing
                // cancels earlier ones. The captured jsonObject is read only after this listener
                // has returned.
                MatrixMainManager.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MatrixMainManager.this.postBeaconData(jsonObject);
                    }
                }, 3000L);
            }
        });
        MsiEventCenter.registerEvent("jumpToSystemBluetoothSettings", "banma", new MsiEventListener() {
            @Override
            public void onEvent(String eventName, String scope, JsonObject jsonObject, String source) {
                LogUtils2.log("MatrixMainManager", "receive event " + eventName + " scope " + scope + " data " +
                        JsonUtils.toJson2(jsonObject) + " from " + source);
                try {
                    // Uses the platform's Bluetooth settings action; the event payload is only
                    // logged and never read.
                    DeviceUtils.startActivitySafely(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                } catch (Exception e) {
                    LogUtils2.log("MatrixMainManager", "jumpToSystemBluetoothSettings error: " + e.toString());
                }
            }
        });
    }

    /**
     * @Description 将beaconList转为字符串，通过matrix_receive_beacon_config事件分发
     * @method postBeaconData
     * @param jsonObject 含beaconList的事件数据
     */
    public void postBeaconData(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 10704690)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 10704690);
            return;
        }
        try {
            // A null jsonObject throws NullPointerException here, which is only logged. A missing
            // beaconList leaves the names as an empty string, and a non-array beaconList throws
            // ClassCastException.
            JsonArray beaconList = jsonObject.getAsJsonArray("beaconList");
            String beconNames = "";
            if (beaconList != null) {
                // Stored as JSON text, e.g. a beaconList of ["a","b"] becomes the string ["a","b"]
                // under beaconNames.
                beconNames = beaconList.toString();
            }
            LogUtils2.log("MatrixMainManager", "postBeaconData get beaconNames " + beconNames);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("beaconNames", beconNames);
            // Posted even when no beaconList was found, in which case it carries the empty string.
            MatrixEventBus.getInstance().post(new FeMatrixEvent("matrix_receive_beacon_config", params));
        } catch (Exception e) {
            LogUtils2.log("MatrixMainManager", e.toString());
        }
    }
}

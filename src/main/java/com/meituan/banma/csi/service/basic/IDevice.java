/*
 * Declares device capabilities reached through the CSI layer: battery, Bluetooth and Wi-Fi scans,
 * clipboard read and write, screen brightness, keep-screen-on, motion listening and vibration.
 * Scans and clipboard writes report through a ResponseCallback, while battery, clipboard reads and
 * brightness return directly. Motion listening is a start and stop pair, and only the start call
 * may throw CsiError. Each method is marked @CsiMethod, and its arguments are matched by the names
 * in @CsiParam.
 */
package com.meituan.banma.csi.service.basic;

import android.support.annotation.StringDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.BatteryInfo;
import com.meituan.banma.csi.bean.BleScanInfo;
import com.meituan.banma.csi.bean.ClipboardData;
import com.meituan.banma.csi.bean.WifiScanInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDevice extends ICsi {
    String TAG = "IDevice";
    /**
     * Built once at interface initialization from the ICsi.class and TAG lookup and cast to
     * IDevice; a null lookup result stays null.
     */
    IDevice sInstance = (IDevice) ServiceUtils.getService(ICsi.class, TAG);

    String NORMAL = "normal";
    String GAME = "game";
    String UI = "ui";
    /**
     * The name of the motion event, kept beside the NORMAL, GAME and UI interval strings.
     */
    String EVENT_ON_DEVICE_MOTION_CHANGE = "onDeviceMotionChange";

    /**
     * Source-retained, so it exists only for lint checks and is discarded at compile time; NORMAL
     * is also the declared default of startDeviceMotionListening's interval.
     */
    @StringDef({NORMAL, GAME, UI})
    @Retention(RetentionPolicy.SOURCE)
    @interface Interval {

    }

    /**
     * Returns a BatteryInfo synchronously, with no sceneToken, unlike the Bluetooth, Wi-Fi and
     * clipboard calls.
     */
    @CsiMethod
    public BatteryInfo getBatteryInfo();

    /**
     * 扫描附近的蓝牙设备
     *
     * @param deviceCount 扫描的蓝牙设备个数
     * @param timeout     扫描的超时时间
     */
    @CsiMethod
    public void getBleScanInfo(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "deviceCount") int deviceCount,
                               @CsiParam(name = "timeout") int timeout, @CsiCallBack ResponseCallback<BleScanInfo> callback);


    /**
     * 获取剪贴板内容
     */
    @CsiMethod
    public ClipboardData getClipboardData(@CsiParam(name = "sceneToken") String sceneToken);

    /**
     * 获取屏幕亮度
     * 当前屏幕亮度，0-1之间
     */
    @CsiMethod
    public float getScreenBrightness();

    /**
     * 搜索周围的wifi列表
     *
     * @param forceScan 是否强制搜索
     * @param timeout   搜索超时时间
     */
    @CsiMethod
    public void getWifiScanInfo(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "forceScan") boolean forceScan,
                                @CsiParam(name = "timeout") int timeout, @CsiCallBack ResponseCallback<WifiScanInfo> callback);

    /**
     * 设置剪贴板内容
     */
    @CsiMethod
    public void setClipboardData(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "data") String data,
                                 @CsiParam(name = "toast") String toast, @CsiCallBack ResponseCallback callback);

    /**
     * 设置是否保持屏幕常亮
     *
     * @param keepScreenOn 是否保持屏幕常亮
     */
    @CsiMethod
    public void setKeepScreenOn(@CsiParam(name = "keepScreenOn") boolean keepScreenOn);

    /**
     * 设置屏幕亮度
     *
     * @param value 屏幕亮度值，0-1之间
     */
    @CsiMethod
    public void setScreenBrightness(@CsiParam(name = "value") float value);


    /**
     * 开始监听陀螺仪信息
     *
     * @param interval 监听频率
     */
    @CsiMethod
    public void startDeviceMotionListening(@CsiParam(name = "interval", defaultValue = NORMAL) String interval) throws CsiError;

    /**
     * Counterpart to startDeviceMotionListening; it takes no interval and declares no CsiError.
     */
    @CsiMethod
    public void stopDeviceMotionListening();

    /**
     * The time default is written as the string "15" although the parameter is a long; type is a
     * free string, and the boolean result is returned directly.
     */
    @CsiMethod
    public boolean vibrate(@CsiParam(name = "type") String type, @CsiParam(name = "time", defaultValue = "15") long time);
}

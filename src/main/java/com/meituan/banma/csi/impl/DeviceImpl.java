/*
 * Implements the device capability interface on Android: motion sensing, vibration, clipboard,
 * battery, screen brightness and keep-screen-on, and Wi-Fi scanning, each reading from or acting
 * on system services, the current window or helper models. Every method of the outer class first
 * asks PatchProxy whether changeQuickRedirect handles its method ID; if it does, the call is
 * dispatched there and the body below is skipped. Synchronous queries return their value directly,
 * while clipboard writes and scans report through a ResponseCallback. The only instance state is
 * the MotionModel built in the constructor, which start and stop listening share, and whose
 * readings go out as events rather than to a caller's callback.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.clipboard.ClipboardCallback;
import com.meituan.android.clipboard.ClipboardUtils;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.dialog.v2.DialogActivityUtils;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.common.wifi.BmWifiScanModel;
import com.meituan.banma.base.common.wifi.WifiScanCallback;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.base.CsiEntry;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiErrorCode;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.BatteryInfo;
import com.meituan.banma.csi.bean.BleScanInfo;
import com.meituan.banma.csi.bean.ClipboardData;
import com.meituan.banma.csi.bean.MotionData;
import com.meituan.banma.csi.bean.WifiScanInfo;
import com.meituan.banma.csi.impl.utils.DeviceUtil;
import com.meituan.banma.csi.impl.utils.MotionModel;
import com.meituan.banma.csi.service.basic.IDevice;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DeviceImpl implements IDevice {
    /**
     * Key passed with every clipboard read and write, so both go through ClipboardUtils under the
     * same identifier.
     */
    public static final String KEY_FOR_CLIPBOARD = "banma_driver";
    /**
     * Checked by PatchProxy.isSupport at the top of each method; a method runs its own body only
     * when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and shared by startDeviceMotionListening and
     * stopDeviceMotionListening, so a stop acts on the same model instance that a start used.
     */
    public MotionModel deviceMotionModel;

    /**
     * Adapts BmWifiScanModel's scan callback to the CSI ResponseCallback: results become a
     * WifiScanInfo on success, and any scan error becomes WIFI_SCAN_FAILED.
     */
    class WifiScanResultCallback implements WifiScanCallback {
        final ResponseCallback<WifiScanInfo> callback;

        WifiScanResultCallback(ResponseCallback<WifiScanInfo> responseCallback) {
            this.callback = responseCallback;
        }

        @Override
        public void onScanResults(int code, List<ScanResult> results) {
            // A null result list is treated as empty, so the caller still gets onSuccess with an
            // empty wifiList and the scanner's code.
            List<ScanResult> scanResults = results == null ? new ArrayList<ScanResult>() : results;
            ArrayList<WifiScanInfo.WifiInfo> wifiList = new ArrayList<>();
            for (ScanResult scanResult : scanResults) {
                // Copies six ScanResult fields into a plain bean; other ScanResult fields are not
                // passed on.
                WifiScanInfo.WifiInfo wifiInfo = new WifiScanInfo.WifiInfo();
                wifiInfo.timestamp = scanResult.timestamp;
                wifiInfo.SSID = scanResult.SSID;
                wifiInfo.BSSID = scanResult.BSSID;
                wifiInfo.capabilities = scanResult.capabilities;
                wifiInfo.frequency = scanResult.frequency;
                wifiInfo.level = scanResult.level;
                wifiList.add(wifiInfo);
            }
            WifiScanInfo wifiScanInfo = new WifiScanInfo();
            wifiScanInfo.wifiList = wifiList;
            wifiScanInfo.code = code;
            this.callback.onSuccess(wifiScanInfo);
        }

        @Override
        public void onScanError(int errorCode) {
            // The scanner's errorCode is not passed on; every scan error reaches the caller as the
            // same WIFI_SCAN_FAILED.
            this.callback.onFailure(CsiError.WIFI_SCAN_FAILED);
        }
    }

    public DeviceImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5907064)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5907064);
            return;
        }
        // Each motion reading is published as an onDeviceMotionChange event through CsiEntry
        // rather than to a caller, and sensor failures are dropped silently.
        this.deviceMotionModel = new MotionModel(new ResponseCallback<MotionData>() {
            @Override
            public void onSuccess(@Nullable MotionData motionData) {
                CsiEntry.onEvent("onDeviceMotionChange", motionData);
            }

            @Override
            public void onFailure(CsiError csiError) {
            }
        });
    }

    @Override
    public void startDeviceMotionListening(String interval) throws CsiError {
        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, 11694522)) {
            PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, 11694522);
        } else {
            // The interval string is handed to MotionModel as given, without parsing here.
            this.deviceMotionModel.startSensors(interval);
        }
    }

    @Override
    public void stopDeviceMotionListening() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13707554)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13707554);
        } else {
            this.deviceMotionModel.stopSensors();
        }
    }

    /**
     * Returns false when the device has no vibrator, so callers can tell that nothing happened.
     * time is the duration in milliseconds.
     */
    @Override
    public boolean vibrate(String type, long time) {
        if (PatchProxy.isSupport(new Object[]{type, new Long(time)}, this, changeQuickRedirect, 12207486)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type, new Long(time)}, this, changeQuickRedirect, 12207486)).booleanValue();
        }
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService("vibrator");
        if (vibrator == null || !vibrator.hasVibrator()) {
            return false;
        }
        // Single one-shot vibration of time milliseconds; true is returned once the request is
        // issued, not when the vibration ends.
        vibrator.vibrate(time);
        return true;
    }

    @Override
    public ClipboardData getClipboardData(String sceneToken) {
        if (PatchProxy.isSupport(new Object[]{sceneToken}, this, changeQuickRedirect, 11801584)) {
            return (ClipboardData) PatchProxy.accessDispatch(new Object[]{sceneToken}, this, changeQuickRedirect, 11801584);
        }
        // Both clipboard methods call this first, so ClipboardUtils is initialised with the
        // application context before each use.
        checkClipboardInit();
        CharSequence text = ClipboardUtils.getText(sceneToken, KEY_FOR_CLIPBOARD);
        ClipboardData clipboardData = new ClipboardData();
        StringBuilder sb = new StringBuilder();
        // A null clipboard text becomes an empty string, so data in the result is never null.
        sb.append(text == null ? "" : text.toString());
        sb.append("");
        clipboardData.data = sb.toString();
        return clipboardData;
    }

    @Override
    public void setClipboardData(String sceneToken, final String data, final String toast, final ResponseCallback responseCallback) {
        if (PatchProxy.isSupport(new Object[]{sceneToken, data, toast, responseCallback}, this, changeQuickRedirect, 8719147)) {
            PatchProxy.accessDispatch(new Object[]{sceneToken, data, toast, responseCallback}, this, changeQuickRedirect, 8719147);
            return;
        }
        checkClipboardInit();
        // The literal label and KEY_FOR_CLIPBOARD go to ClipboardUtils together with the text; the
        // outcome is reported through the callback below rather than a return value.
        ClipboardUtils.setText(sceneToken, "content_copied_to_clipboard", data, KEY_FOR_CLIPBOARD, new ClipboardCallback() {
            @Override
            public void onSuccess() {
                // The caller is notified before the toast is shown. An empty toast falls back to
                // the default message.
                responseCallback.onSuccess(null);
                ToastUtils.showToast(TextUtils.isEmpty(toast) ? "内容已复制" : toast);
            }

            @Override
            public void onFailure(int code, Exception exception) {
                // Default message used only when no exception is supplied; otherwise the
                // exception's own message replaces it, even if that message is null.
                String message = "复制失败";
                if (exception != null) {
                    message = exception.getMessage();
                }
                // clipboard error codes are shifted by 10000
                responseCallback.onFailure(new CsiError(code + 10000, message));
            }
        });
    }

    /**
     * Static so it needs no instance; getClipboardData and setClipboardData call it before
     * touching ClipboardUtils.
     */
    public static void checkClipboardInit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10482447)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10482447);
        } else {
            ClipboardUtils.init(AppContext.getContext());
        }
    }

    @Override
    public BatteryInfo getBatteryInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7789328)) {
            return (BatteryInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7789328);
        }
        // Registering a null receiver for the sticky battery-changed broadcast returns the last
        // such intent without subscribing, so this is a one-off read.
        Intent batteryStatus = AppContext.getContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryStatus == null) {
            Logger2.error("IDevice", "batteryStatus is null");
            return null;
        }
        int status = batteryStatus.getIntExtra("status", -1);
        // A full battery counts as charging, so status FULL reports isCharging true.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        batteryStatus.getIntExtra("plugged", -1);
        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        // Level is scaled to a whole percentage and truncated: level 45 with scale 100 gives 45,
        // and level 7 with scale 15 gives 46 (46.67 truncated).
        int percent = (int) ((((float) level) / scale) * 100.0f);
        // A computed value over 100 yields null, the same result as a missing battery intent.
        if (percent > 100) {
            return null;
        }
        BatteryInfo batteryInfo = new BatteryInfo();
        batteryInfo.level = percent;
        batteryInfo.isCharging = isCharging;
        return batteryInfo;
    }

    @Override
    public void setScreenBrightness(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, 4468915)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, 4468915);
            return;
        }
        // Brightness is set on the window of the activity CsiInfoHelper reports as current, so it
        // affects that window only, not the system setting.
        Activity activity = CsiInfoHelper.getCurActivity();
        if (activity == null) {
            Logger2.error("IDevice", "setScreenBrightness fail! activity is null");
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // value goes straight into screenBrightness; per WindowManager.LayoutParams, a negative
        // value means use the user's preferred brightness and 0 to 1 overrides it.
        attributes.screenBrightness = value;
        window.setAttributes(attributes);
    }

    @Override
    public float getScreenBrightness() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2063326)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2063326)).floatValue();
        }
        Activity activity = CsiInfoHelper.getCurActivity();
        if (activity == null) {
            Logger2.error("IDevice", "getScreenBrightness fail! activity is null");
            return -1.0f;
        }
        // A non-negative window override is returned as it stands, in the 0 to 1 range.
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0.0f) {
            return brightness;
        }
        // window uses the system default, fall back to the system setting
        int systemBrightness = -1;
        try {
            systemBrightness = Settings.System.getInt(AppContext.getContext().getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            Logger2.error("IDevice", "getScreenBrightness fail! " + e);
        }
        // systemBrightness keeps -1 when the setting was not found, so a failed lookup returns -1
        // just like a missing activity.
        if (systemBrightness < 0) {
            return -1.0f;
        }
        // The system value is divided by DeviceUtil.getBrightnessOnValue(context, 255) and
        // truncated to two decimals: with a setting of 128 and a divisor of 255, 128/255 =
        // 0.50196, times 100 is 50.196, cast to 50, then 0.5.
        return ((float) ((int) (100.0f * (((float) systemBrightness) / ((float) DeviceUtil.getBrightnessOnValue(AppContext.getContext(), 255)))))) / 100.0f;
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(keepScreenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 269061)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(keepScreenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 269061);
            return;
        }
        // Unlike the brightness methods, this uses the top activity from DialogActivityUtils; the
        // flag belongs to that window and keeps the screen on only while it is visible.
        Activity topActivity = DialogActivityUtils.getTopActivity();
        if (topActivity == null) {
            Logger2.error("IDevice", "activity is null");
            return;
        }
        if (keepScreenOn) {
            topActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            topActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void getBleScanInfo(String sceneToken, int deviceCount, int timeout, ResponseCallback<BleScanInfo> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{sceneToken, new Integer(deviceCount), new Integer(timeout), responseCallback}, this, changeQuickRedirect, 14883034)) {
            PatchProxy.accessDispatch(new Object[]{sceneToken, new Integer(deviceCount), new Integer(timeout), responseCallback}, this, changeQuickRedirect, 14883034);
        } else {
            // Reports failure with the error CommonUtils.logNotImplemented builds from
            // NOT_IMPLEMENTED; no scan is started and the other arguments are not read.
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void getWifiScanInfo(String sceneToken, boolean forceScan, int timeout, final ResponseCallback<WifiScanInfo> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{sceneToken, new Byte(forceScan ? (byte) 1 : (byte) 0), new Integer(timeout), responseCallback}, this, changeQuickRedirect, 11947904)) {
            PatchProxy.accessDispatch(new Object[]{sceneToken, new Byte(forceScan ? (byte) 1 : (byte) 0), new Integer(timeout), responseCallback}, this, changeQuickRedirect, 11947904);
            return;
        }
        // A non-positive timeout falls back to 3 seconds.
        if (timeout <= 0) {
            timeout = 3;
        }
        // A new BmWifiScanModel is created per request with the default scan interval; forceScan
        // is passed as 1 or 0, and results come back through WifiScanResultCallback.
        new BmWifiScanModel(sceneToken, BmWifiScanModel.defaultScanInterval).requestScan(forceScan ? 1 : 0, timeout, new WifiScanResultCallback(responseCallback));
    }
}

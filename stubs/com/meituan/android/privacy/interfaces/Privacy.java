// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls. Each create call hands back a wrapper over the real system service; the
// token (scene/business id) is kept for nothing here, as no privacy policy server is asked.
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class Privacy {

    private static final IPermissionGuard PERMISSION_GUARD = new PermissionGuard();

    public static MtWifiManager createWifiManager(Context context, String token) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : new MtWifiManager(manager);
    }

    public static MtSensorManager createSensorManager(Context context, String token) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager == null ? null : new MtSensorManager(manager);
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String token) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : new MtTelephonyManager(manager);
    }

    public static MtBluetoothAdapter createBluetoothAdapter(String token) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : new MtBluetoothAdapter(adapter);
    }

    public static PrivacyLocationManager createLocationManager(Context context, String token) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null ? null : new PrivacyLocationManager(manager);
    }

    public static PrivacyContentResolver createContentResolver(Context context, String token) {
        return new PrivacyContentResolver(context.getContentResolver());
    }

    public static PrivacyMediaRecorder createMediaRecorder(String token) {
        return new PrivacyMediaRecorder(new MediaRecorder());
    }

    public static PrivacyCameraManager createCameraManager(Context context, String token) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        return manager == null ? null : new PrivacyCameraManager(manager);
    }

    /** Opens the camera with that id; throws as Camera.open does when it cannot. */
    public static PrivacyCamera createCamera(String token, int cameraId) {
        return new PrivacyCamera(Camera.open(cameraId));
    }

    public static IPermissionGuard createPermissionGuard() {
        return PERMISSION_GUARD;
    }
}

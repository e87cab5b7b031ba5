/*
 * Builds one flat report snapshot from the tracker's latest sensor readings, device state,
 * location, cell tower and satellite data. from walks the sensor array and stores each known
 * type's first raw value as a string. When asked, it also records the full reading as a feature.
 * It then fills the remaining fields from their trackers and from addLocationInfo.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.collect.celltower.CellTowerTracker;
import com.meituan.banma.matrix.collect.satellite.SatelliteTracker;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.utils.SystemUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class SensorReportBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 时间
     */
    public long time;

    /**
     * 计步器
     */
    public String stepcounter;

    /**
     * 气压
     */
    public String pressure;

    /**
     * 屏幕亮度
     */
    public String brightness;

    public String proximityValue;

    /**
     * 1 when Bluetooth is enabled, 2 otherwise.
     */
    public int bluetoothState;

    public int appForeground;

    /**
     * 1 when the screen is interactive, 2 otherwise.
     */
    public int screenOn;

    public int unlock;

    public String cellTower;

    public String satellite;

    /**
     * Latitude, longitude, accuracy and speed stay 0.0 when no location is available.
     */
    public double latitude;

    public double longitude;

    /**
     * 1 for the GPS provider, 2 for any other provider, and 0 when there is no location.
     */
    public int locSource;

    public double locAccuracy;

    public double gpsSpeed;

    public SensorReportBean() {
    }

    /**
     * Arrays follow the tracker's layout: index 0 is the accuracy and index 1 onward holds the
     * event values. Example: {3.0, 1013.2} under TYPE_PRESSURE gives pressure "1013.2" and, with
     * recordFeature, records "_pressure" with {3.0, 1013.2}. Unhandled types are skipped, and
     * their features are not recorded.
     */
    public static SensorReportBean from(SparseArray<float[]> sensorValues, boolean recordFeature, long featureExpireTime) {
        if (PatchProxy.isSupport(new Object[]{sensorValues, new Byte(recordFeature ? (byte) 1 : (byte) 0), new Long(featureExpireTime)}, null, changeQuickRedirect, 14372871)) {
            return (SensorReportBean) PatchProxy.accessDispatch(new Object[]{sensorValues, new Byte(recordFeature ? (byte) 1 : (byte) 0), new Long(featureExpireTime)}, null, changeQuickRedirect, 14372871);
        }

        SensorReportBean report = new SensorReportBean();

        report.time = TimeSync.getCorrectedTime();

        for (int i = 0; i < sensorValues.size(); ++i) {
            int sensorType = sensorValues.keyAt(i);
            float[] values = sensorValues.get(sensorType);

            String feature = null;
            switch (sensorType) {
                case Sensor.TYPE_PRESSURE:
                    // An array shorter than 2 holds no sensor value, so the field becomes an empty
                    // string instead of staying null.
                    report.pressure = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_pressure";
                    break;
                case Sensor.TYPE_LIGHT:
                    report.brightness = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_brightness";
                    break;
                case Sensor.TYPE_STEP_COUNTER:
                    report.stepcounter = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_stepcounter";
                    break;
                case Sensor.TYPE_PROXIMITY:
                    report.proximityValue = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_proximity";
                    break;
            }

            if (!TextUtils.isEmpty(feature) && recordFeature) {
                FeatureManager.getInstance().recordFeatureAt(feature, toObjectArray(values), featureExpireTime);
            }
        }

        // Device-state, location, cell and satellite fields are set once per report, also when
        // sensorValues is empty.
        report.bluetoothState = BleTracker.getInstance().isBluetoothEnabled() ? 1 : 2;
        report.appForeground = MatrixManager.getInstance().getConfig().getAppState();

        report.screenOn = SystemUtils.isScreenInteractive(MatrixBase.getAppContext()) ? 1 : 2;

        SensorReportBean.addLocationInfo(report);

        // Cell tower data is included only when the cell tower tracker's own report switch is on.
        if (CellTowerTracker.getInstance().mCollectConfig.reportSwitchOn()) {
            report.cellTower = JsonUtils.toJson2(CellTowerTracker.getInstance().getCellTowerList());
        }

        // Satellite data is read only on API level 24 (N) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (SatelliteTracker.getInstance().mCollectConfig.reportSwitchOn()) {
                report.satellite = JsonUtils.toJson2(SatelliteTracker.getInstance().buildSatelliteBean());
            }
        }

        return report;
    }

    /**
     * NaN or infinite entries are overwritten with 0 in the passed array itself, so the tracker's
     * stored reading changes too. Null or empty input gives an empty array.
     */
    private static Object[] toObjectArray(float[] values) {
        if (PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, 13753472)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, 13753472);
        }
        if (values == null || values.length <= 0) {
            return new Object[0];
        }

        Object[] array = new Object[values.length];
        for (int i = 0; i < values.length; ++i) {
            if (Float.isNaN(values[i]) || Float.isInfinite(values[i])) {
                values[i] = 0f;
            }
            array[i] = values[i];
        }

        return array;
    }

    /**
     * A null report is replaced by a new bean. from always passes its own bean and ignores the
     * return value.
     */
    private static SensorReportBean addLocationInfo(SensorReportBean report) {
        if (PatchProxy.isSupport(new Object[]{report}, null, changeQuickRedirect, 10776441)) {
            return (SensorReportBean) PatchProxy.accessDispatch(new Object[]{report}, null, changeQuickRedirect, 10776441);
        }

        if (report == null) {
            report = new SensorReportBean();
        }
        Location location = MatrixManager.getInstance().getLocation();
        if (location != null) {
            report.latitude = location.getLatitude();
            report.longitude = location.getLongitude();
            report.locAccuracy = location.getAccuracy();
            report.gpsSpeed = location.getSpeed();
            // Example: a location from the GPS provider gives 1; a network or any other provider
            // gives 2.
            report.locSource = (TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER) ? 1 : 2);
        }

        return report;
    }

}

/*
 * Builds a snapshot of one BLE scan for upload. It records the current location, whether the app
 * is in the background, and the screen state. It then keeps up to collectCount devices, strongest
 * signal first, each as a "name,rssi,advData" string. With no location, the three location fields
 * are -1. An exception thrown while sorting or formatting is logged, and the bean is returned with
 * the strings built so far.
 */
package com.meituan.banma.matrix.collect.ble;

import android.location.Location;
import android.support.annotation.Keep;
import android.util.Log;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.utils.SystemUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Keep
public class BleCollectBean {

    public static final String TAG = "BleCollectBean";
    public static ChangeQuickRedirect changeQuickRedirect;

    public double longitude; // 采集点经度
    public double latitude; // 采集点纬度
    public double accuracy; // 定位精度，单位：米
    /**
     * Copied from accuracy in create, so it holds the same value.
     */
    public double locationacc; // 上报用
    /**
     * 1 when the configured app state equals 2, otherwise 2, using the same 1/2 encoding as
     * brightScreen.
     */
    public int inBackground;
    public int brightScreen; // 1 屏幕亮屏；2 屏幕已锁屏

    public List<String> advDatas; // 每一个元素包含name,rssi,advData

    public static BleCollectBean create(List<BleDevice> devices, int collectCount) {
        if (PatchProxy.isSupport(new Object[]{devices, collectCount}, null, changeQuickRedirect, 12743540)) {
            return (BleCollectBean) PatchProxy.accessDispatch(new Object[]{devices, collectCount}, null,
                    changeQuickRedirect, 12743540);
        }
        final BleCollectBean bleCollectBean = new BleCollectBean();
        Location deliverLocation = MatrixManager.getInstance().getLocation();
        // Accuracy is a float on Location; it widens to double here, and -1 marks a missing fix.
        bleCollectBean.longitude = deliverLocation == null ? -1 : deliverLocation.getLongitude();
        bleCollectBean.latitude = deliverLocation == null ? -1 : deliverLocation.getLatitude();
        bleCollectBean.accuracy = deliverLocation == null ? -1 : deliverLocation.getAccuracy();
        bleCollectBean.locationacc = bleCollectBean.accuracy;
        bleCollectBean.inBackground = MatrixManager.getInstance().getConfig().getAppState() == 2 ? 1 : 2;
        bleCollectBean.brightScreen = SystemUtils.isScreenInteractive(MatrixBase.getAppContext()) ? 1 : 2;
        bleCollectBean.advDatas = new ArrayList<>();
        try {
            // A null or empty list leaves advDatas empty but still non-null.
            if (devices != null && devices.size() > 0) {
                //降序排序
                Collections.sort(devices, new Comparator<BleDevice>() {
                    @Override
                    public int compare(BleDevice o1, BleDevice o2) {
                        return compareByRssi(o1, o2);
                    }

                    public int compareByRssi(BleDevice o1, BleDevice o2) {
                        // Subtracting o1 from o2 puts higher RSSI first; e.g. -40 against -70
                        // gives -70 - (-40) = -30, so the -40 device comes first.
                        return o2.rssi - o1.rssi;
                    }
                });
                // Takes the top collectCount after sorting; e.g. 10 devices and a count of 3 keep
                // the three strongest, and a count of 0 or less keeps none.
                for (int i = 0; i < devices.size() && i < collectCount; i++) {
                    BleDevice ble = devices.get(i);
                    // Fields are joined with commas as they are, so a name containing a comma
                    // makes the split ambiguous; a null name becomes the text "null".
                    bleCollectBean.advDatas.add(ble.name + "," +
                            ble.rssi + "," +
                            ble.advData);
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return bleCollectBean;
    }
}

/*
 * Reports, as one bit mask, which location permissions are missing and which location providers
 * are switched off for a Context. The remaining TYPE_ constants are plain codes with no logic in
 * this class.
 */
package com.meituan.banma.terminator.locate.bean;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationErrorInfo extends BaseBean {
    /**
     * Mask bits are 1 for a missing fine permission, 2 for a missing coarse permission, 4 for GPS
     * off and 8 for network off; 0 means none apply.
     */
    public static int ALL_SETTING_PERMISSION_DONE = 0;
    public static int COARSE_LOCATION_PERMISSION = 2;
    public static int FINE_LOCATION_PERMISSION = 1;
    public static int GPS_PROVIDER_DISABLED = 4;
    public static int NETWORK_PROVIDER_DISABLED = 8;
    public static int TYPE_CONTINUE_TIMEOUT = 2;
    public static int TYPE_INTIME = 0;
    public static int TYPE_MEITUAN_SDK_ERROR = 2;
    public static int TYPE_MEITUAN_TIMEOUT = 4;
    public static int TYPE_ONCE_TIMEOUT = 1;
    public static int TYPE_SETTING_PERMISSION_MISSING = 0;
    public static int TYPE_TENCENT_SDK_ERROR = 1;
    public static int TYPE_TENCENT_TIMEOUT = 3;
    public static int TYPE_WIFI_SCAN_FREQUENT = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns -1 for a null context. Otherwise the bits combine: a denied fine permission plus GPS
     * off gives 1 | 4 = 5, and everything missing gives 15.
     */
    public static int getSettingPermissionError(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LocationErrorInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4815428)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4815428)).intValue();
        }
        int i = ALL_SETTING_PERMISSION_DONE;
        if (context != null) {
            // Apps targeting API 23 or later use ContextCompat. Older targets use
            // PermissionChecker, which also consults app-op state and so can report a denial that
            // a plain grant check would miss.
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    i |= FINE_LOCATION_PERMISSION;
                }
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    i |= COARSE_LOCATION_PERMISSION;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    i |= FINE_LOCATION_PERMISSION;
                }
                if (PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    i |= COARSE_LOCATION_PERMISSION;
                }
            }
            // The provider checks run whatever the permission results were, so one mask can carry
            // both permission and provider bits.
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            if (!locationManager.isProviderEnabled("gps")) {
                i |= GPS_PROVIDER_DISABLED;
            }
            if (!locationManager.isProviderEnabled("network")) {
                i |= NETWORK_PROVIDER_DISABLED;
            }
            return i;
        }
        return -1;
    }
}

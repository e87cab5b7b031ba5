/*
 * Typed static getters and setters over two key-value stores, so the rest of the app reads and
 * writes rider session data and location settings through one class. Identity data (user id, rider
 * account id, user token) goes to SecureDataBoard. Everything else goes to the DataBoardCore
 * singleton, mostly through putLocal. Every getter supplies its own default, so an unset key reads
 * as "", 0, -1, a fixed interval or distance, or null for the waybill fields. Every method first
 * asks PatchProxy whether a Robust patch is installed for its numeric id; if one is, the patch
 * runs with the same arguments, its result is returned, and neither store is touched. A setter and
 * its getter are linked only by the literal key string, so both must be edited together.
 */
package com.meituan.banma.terminator;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.databoard.SecureDataBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppStore {
    /**
     * Key for the rider account id in SecureDataBoard, shared by setBmUserId and getBmUserId so
     * both always address the same entry.
     */
    private static final String BM_USER_ID = "bm_user_id";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setUserId(String userId) {
        // The argument array carries the caller's value, so a patched version of this setter
        // receives exactly what was passed in.
        Object[] objArr = {userId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13601362)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13601362);
        } else {
            // Written to SecureDataBoard rather than DataBoardCore, so getUserId must read from
            // the same board under the same literal key.
            SecureDataBoard.put("mt_user_id", (Object) userId);
        }
    }

    public static String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7002635)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7002635);
        }
        // An unset user id reads as "" rather than null, so callers should test for emptiness
        // instead of null.
        return SecureDataBoard.getString("mt_user_id", "");
    }

    public static void setBmUserId(String bmUserId) {
        Object[] objArr = {bmUserId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15528706)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15528706);
        } else {
            // The rider account id lives in the same secure board as the user id, under its own
            // key.
            SecureDataBoard.put(BM_USER_ID, (Object) bmUserId);
        }
    }

    public static String getBmUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1562591)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1562591);
        }
        // Returns "" when no rider account id has been stored.
        return SecureDataBoard.getString(BM_USER_ID, "");
    }

    public static void setUserToken(String userToken) {
        Object[] objArr = {userToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15559860)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15559860);
        } else {
            // The session token goes to the secure board alongside the user ids, and getUserToken
            // reads the same "mt_user_token" key.
            SecureDataBoard.put("mt_user_token", (Object) userToken);
        }
    }

    public static String getUserToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11745850)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11745850);
        }
        // An empty string means no token is stored, for example before login.
        return SecureDataBoard.getString("mt_user_token", "");
    }

    public static void setPushToken(String pushToken) {
        Object[] objArr = {pushToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10694243)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10694243);
        } else {
            // The push token is stored with putLocal in DataBoardCore, not in SecureDataBoard, so
            // getPushToken must read it from DataBoardCore.
            DataBoardCore.getInstance().putLocal("dp_push_token", pushToken);
        }
    }

    public static String getPushToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4177768)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4177768);
        }
        return DataBoardCore.getInstance().getString("dp_push_token", "");
    }

    public static void setUserOrgCityId(long userOrgCityId) {
        // The long is boxed into the argument array so PatchProxy can hand it to a patch as an
        // Object.
        Object[] objArr = {new Long(userOrgCityId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11247147)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11247147);
        } else {
            // Stored as a boxed Long, which getUserOrgCityId reads back with getLong.
            DataBoardCore.getInstance().putLocal("user_org_city_id", Long.valueOf(userOrgCityId));
        }
    }

    public static long getUserOrgCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14151395)) {
            // A patch for this getter must return a Long: the result is cast and unboxed, so a
            // null result would throw a NullPointerException.
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14151395)).longValue();
        }
        // -1 stands for "no city stored". Callers can read -1 as unset only as long as no real
        // city id equals -1.
        return DataBoardCore.getInstance().getLong("user_org_city_id", -1L);
    }

    public static void setUserHeadPortraitUrl(String userHeadPortraitUrl) {
        Object[] objArr = {userHeadPortraitUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3021733)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3021733);
        } else {
            // Written with putLocal under "user_head_portrait_url"; any reader must use that exact
            // key.
            DataBoardCore.getInstance().putLocal("user_head_portrait_url", userHeadPortraitUrl);
        }
    }

    public static void setImSwitch(int imSwitch) {
        Object[] objArr = {new Integer(imSwitch)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3857495)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3857495);
        } else {
            // The int is stored boxed as an Integer, and getImSwitch reads it back with getInt.
            DataBoardCore.getInstance().putLocal("key_im_switch", Integer.valueOf(imSwitch));
        }
    }

    public static int getImSwitch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13219700)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13219700)).intValue();
        }
        // An unset key reads as 0, the same value as after setImSwitch(0), so the two cases cannot
        // be told apart here.
        return DataBoardCore.getInstance().getInt("key_im_switch", 0);
    }

    public static void setRiderPhone(String riderPhone) {
        Object[] objArr = {riderPhone};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7383207)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7383207);
        } else {
            // Rider phone and name are kept under separate keys, each read back with an
            // empty-string default.
            DataBoardCore.getInstance().putLocal("key_rider_phone", riderPhone);
        }
    }

    public static void setRiderName(String riderName) {
        Object[] objArr = {riderName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14761637)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14761637);
        } else {
            DataBoardCore.getInstance().putLocal("key_rider_name", riderName);
        }
    }

    public static String getRiderPhone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13488533)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13488533);
        }
        // Returns "" when no phone number has been stored.
        return DataBoardCore.getInstance().getString("key_rider_phone", "");
    }

    public static String getRiderName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2015435)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2015435);
        }
        // Returns "" when no name has been stored.
        return DataBoardCore.getInstance().getString("key_rider_name", "");
    }

    public static void setTorchAppVersion(String torchAppVersion) {
        Object[] objArr = {torchAppVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5201446)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5201446);
        } else {
            // The version string is stored exactly as given, with no format check.
            DataBoardCore.getInstance().putLocal("torch_app_version", torchAppVersion);
        }
    }

    public static String getTorchAppVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3585231)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3585231);
        }
        // An unset version reads as "1.0.0" rather than empty.
        return DataBoardCore.getInstance().getString("torch_app_version", "1.0.0");
    }

    public static void setLocationUpdateInterval(int locationUpdateInterval) {
        Object[] objArr = {new Integer(locationUpdateInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15012118)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15012118);
        } else {
            // The caller passes seconds and milliseconds are stored: setLocationUpdateInterval(15)
            // stores 15000, which the getter then returns. The product must fit in an int, so
            // inputs above 2,147,483 seconds wrap around.
            DataBoardCore.getInstance().putLocal("location_update_interval", Integer.valueOf(locationUpdateInterval * 1000));
        }
    }

    public static int getLocationUpdateInterval() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2670990)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2670990)).intValue();
        }
        // The result is in milliseconds. When nothing is set it is 30000, i.e. 30 seconds, so
        // set(30) followed by get gives 30000, not 30.
        return DataBoardCore.getInstance().getInt("location_update_interval", 30000);
    }

    public static void setLocationUpdateDistance(int locationUpdateDistance) {
        Object[] objArr = {new Integer(locationUpdateDistance)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2779252)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2779252);
        } else {
            // Stored unscaled, unlike the two interval setters that multiply by 1000.
            DataBoardCore.getInstance().putLocal("location_update_distance", Integer.valueOf(locationUpdateDistance));
        }
    }

    public static int getLocationUpdateDistance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3739910)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3739910)).intValue();
        }
        // Defaults to 10 when unset. The value is in whatever unit the caller used with
        // setLocationUpdateDistance.
        return DataBoardCore.getInstance().getInt("location_update_distance", 10);
    }

    public static void setLocationReportInterval(int locationReportInterval) {
        Object[] objArr = {new Integer(locationReportInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7586108)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7586108);
        } else {
            // Uses the same seconds-to-milliseconds scaling as the update interval (60 becomes
            // 60000). It writes with put instead of putLocal, the only setter in this class to do
            // so, while getLocationReportInterval still reads the key with getInt.
            DataBoardCore.getInstance().put("location_report_interval", Integer.valueOf(locationReportInterval * 1000));
        }
    }

    public static int getLocationReportInterval() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3096324)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3096324)).intValue();
        }
        // Returns milliseconds, defaulting to 60000 (one minute) when unset.
        return DataBoardCore.getInstance().getInt("location_report_interval", 60000);
    }

    public static void setLocationReportDistance(int locationReportDistance) {
        Object[] objArr = {new Integer(locationReportDistance)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8805089)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8805089);
        } else {
            // Stored unscaled, as given by the caller.
            DataBoardCore.getInstance().putLocal("location_report_distance", Integer.valueOf(locationReportDistance));
        }
    }

    public static int getLocationReportDistance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7721626)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7721626)).intValue();
        }
        // Defaults to 100 when unset, ten times the update-distance default.
        return DataBoardCore.getInstance().getInt("location_report_distance", 100);
    }

    public static void setReportLocationGzip(int reportLocationGzip) {
        Object[] objArr = {new Integer(reportLocationGzip)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16670739)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16670739);
        } else {
            // Stored as an Integer under "report_location_gzip" via putLocal, so a reader must use
            // that key and an int getter.
            DataBoardCore.getInstance().putLocal("report_location_gzip", Integer.valueOf(reportLocationGzip));
        }
    }

    public static void setMonitorConfig(String monitorConfig) {
        Object[] objArr = {monitorConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12412540)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12412540);
        } else {
            // The monitor configuration is stored as one opaque string, with no parsing or
            // validation here.
            DataBoardCore.getInstance().putLocal("monitor_config", monitorConfig);
        }
    }

    public static String getMonitorConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10991415)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10991415);
        }
        // An empty string means no monitor configuration has been stored.
        return DataBoardCore.getInstance().getString("monitor_config", "");
    }

    public static void setRouteMode(int routeMode) {
        Object[] objArr = {new Integer(routeMode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5791955)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5791955);
        } else {
            // The route mode is stored as a plain int, with no range check on the value.
            DataBoardCore.getInstance().putLocal("banma_route_mode", Integer.valueOf(routeMode));
        }
    }

    public static int getRouteMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3800748)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3800748)).intValue();
        }
        // Reads 0 when unset, the same value as an explicit setRouteMode(0).
        return DataBoardCore.getInstance().getInt("banma_route_mode", 0);
    }

    /** The matrix's waybill info; null until stored. */
    public static String getCreateTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3817205)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3817205);
        }
        // Passing null as the default to getString makes a missing key come back as null, unlike
        // the "" default of the other string getters in this class.
        return DataBoardCore.getInstance().getString("key_waybill_create_time", null);
    }

    public static String getTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11730842)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11730842);
        }
        // The waybill tag uses the same null default as getCreateTime.
        return DataBoardCore.getInstance().getString("key_waybill_tag", null);
    }

    public static String getElapsedTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7302466)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7302466);
        }
        // Elapsed time comes back as a String, not a number, so any arithmetic needs the caller to
        // parse it and handle null first.
        return DataBoardCore.getInstance().getString("key_waybill_elapsed_time", null);
    }

    public static String getRemark() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9064133)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9064133);
        }
        // The remark uses the same null default as the other waybill getters.
        return DataBoardCore.getInstance().getString("key_waybill_remark", null);
    }
}

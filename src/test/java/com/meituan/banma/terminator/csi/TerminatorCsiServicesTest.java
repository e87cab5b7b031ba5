package com.meituan.banma.terminator.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.banma.csi.CsiJs;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationCache;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.banma.terminator.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's own CSI services (ServiceLoader "ICsi": IApi, IIm, IIoT, ILbs, IMap, IWaybill) answering JS calls
 * made through CsiEntry.callFromJs after DeviceInitTask has run CsiEntry.init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TerminatorCsiServicesTest {
    private Application app;

    @Before
    public void start() {
        app = CsiJs.start();
        // the screen in front is kept in a static field that outlives Robolectric's per-test application
        CsiActivityManager.getInstance().currentActivity = null;
        // the saved fixes (data board) and their memory copy outlive Robolectric's per-test application
        SpUtils.putString("location_history", "");
        LocationCache.cache = null;
    }

    private static int code(JSONObject answer) throws Exception {
        return answer.getInt("code");
    }

    @Test
    public void eachServiceAnswersThroughTheBridge() throws Exception {
        // IApi: the app's channel (empty) reaches the page through getAppBaseInfo
        assertEquals("", CsiJs.call("getAppBaseInfo", null).getJSONObject("data").getString("channelId"));
        // IIm: no IM behind it, counts are 0
        assertEquals(0, CsiJs.call("getImUnreadCount", "{\"waybillId\":\"1\"}").getInt("data"));
        // IIoT: no judge result stored
        assertEquals(0, CsiJs.call("iotArrivePoiJudge", "{\"waybillIds\":\"12\"}").getJSONArray("data").length());
        // ILbs: the last saved fix is the cached location
        LocationInfo fix = new LocationInfo();
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        LocationDataBridge.saveLocation(fix);
        JSONObject loc = CsiJs.call("getLocation", "{\"sceneToken\":\"t\"}").getJSONObject("data");
        assertEquals(39.9, loc.getDouble("latitude"), 1e-9);
        assertEquals(116.4, loc.getDouble("longitude"), 1e-9);
        // IMap: the chosen navigation map is kept
        assertEquals(-1, CsiJs.call("getNavigationMap", null).getInt("data"));
        CsiJs.call("setNavigationMap", "{\"type\":1}");
        assertEquals(1, CsiJs.call("getNavigationMap", null).getInt("data"));
        // IWaybill: an empty waybill bean
        JSONObject waybill = CsiJs.call("getWaybillData", "{\"waybillId\":\"5\"}").getJSONObject("data");
        assertEquals(0, waybill.getLong("id"));
        assertEquals(-100, waybill.getInt("exceptionStatus"));
    }

    @Test
    public void arriveDetectReadsTheStoredWifiResults() throws Exception {
        String call = "{\"waybillIds\":[\"12\",\"13\"],\"locationType\":1,\"timeout\":3}";
        // nothing detected yet: the call fails
        assertEquals(-1, code(CsiJs.call("arriveDetect", call)));
        IotStorageManager.getUserStorage().setWifiDetectResult(13, 2);
        assertEquals(2, CsiJs.call("arriveDetect", call).getInt("data"));
        // a waybill found arrived (1) wins over the others
        IotStorageManager.getUserStorage().setWifiDetectResult(12, 1);
        assertEquals(1, CsiJs.call("arriveDetect", call).getInt("data"));
    }

    @Test
    public void faceDetectRefusesAMissingImage() throws Exception {
        assertEquals(10004, code(CsiJs.call("faceDetect", "{\"imgPath\":\"/no/such.jpg\"}")));
        assertEquals(10004, code(CsiJs.call("remakeDetect", "{\"imgPath\":\"/no/such.jpg\"}")));
    }

    @Test
    public void getLocationWithoutCacheNeedsASceneTokenAndPermission() throws Exception {
        assertEquals(10001, code(CsiJs.call("getLocation", "{\"sceneToken\":\"\"}")));
        assertEquals(401, code(CsiJs.call("getLocation", "{\"sceneToken\":\"t\"}")));
        // a forced request ignores the cache
        LocationInfo fix = new LocationInfo();
        fix.setLatitude(30.0);
        fix.setTime(System.currentTimeMillis());
        LocationDataBridge.saveLocation(fix);
        assertEquals(401, code(CsiJs.call("getLocation", "{\"sceneToken\":\"t\",\"forceRequest\":true}")));
    }

    @Test
    public void startRoutePlanOpensTheOnlyInstalledMap() throws Exception {
        String to = "{\"endLocation\":{\"latitude\":39.9,\"longitude\":116.4},\"to\":\"Gate 3\",\"mode\":1}";
        assertEquals(10001, code(CsiJs.call("startRoutePlan", "{}")));
        // no screen in front
        assertEquals("Activity不可用", CsiJs.call("startRoutePlan", to).getString("message"));

        ResolveInfo amap = new ResolveInfo();
        amap.activityInfo = new ActivityInfo();
        amap.activityInfo.packageName = "com.autonavi.minimap";
        amap.activityInfo.name = "Map";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Gate 3")), amap);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, code(CsiJs.call("startRoutePlan", to)));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        assertFalse(started.getDataString().isEmpty());
        assertTrue(started.getDataString(), started.getDataString().contains("116.4"));
    }
}

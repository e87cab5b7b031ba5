/*
 * Checks getLocation with forceRequest set, after location permission is granted and an Activity
 * is shown. The first call stays unanswered until a "terminator_location_result_once" broadcast
 * carries a LocationInfo, whose latitude then reaches the callback. A second call gets no
 * broadcast; after the main looper advances 3000 ms, the answer carries code 10002. Both answers
 * arrive through onSuccess as JSON with a code.
 */
package com.meituan.banma.terminator.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meituan.banma.csi.CsiJs;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiEntry;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.terminator.locate.bean.LocationInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * ILbs.getLocation's single request (MainApplication's start: the location service it reaches is the app's),
 * answered by the daemon's broadcast or given up after the default 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class LbsImplTest {
    @Test
    public void getLocationAsksTheDaemonOnceWhenPermitted() throws Exception {
        Application app = CsiJs.start();
        // The front screen is kept in a static field, so it is cleared to let the Activity built
        // next be the one CSI sees.
        CsiActivityManager.getInstance().currentActivity = null;
        Robolectric.buildActivity(Activity.class).setup();
        // Without this grant, getLocation answers 401 instead of asking the daemon, as
        // TerminatorCsiServicesTest checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final JSONObject[] answer = new JSONObject[1];
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = parse(result);
            }

            @Override
            public void onFailure(CsiError error) {
            }
        };
        String call = CsiJs.request("getLocation", "{\"sceneToken\":\"t\",\"forceRequest\":true}");
        CsiEntry.callFromJs(CommonUtils.parseCsiRequest(call), callback);
        // Runs the posted main-thread work; with no broadcast yet the callback has not been
        // reached.
        ShadowLooper.idleMainLooper();
        // the app's location service asks the daemon process for one fix; its answer comes back as a broadcast
        assertNull(answer[0]);
        LocationInfo fix = new LocationInfo();
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The cast picks putExtra's Parcelable overload, so the receiver can read the fix as a
        // parcel.
        app.sendBroadcast(new Intent("terminator_location_result_once").putExtra("data", (android.os.Parcelable) fix));
        ShadowLooper.idleMainLooper();
        assertEquals(31.2, answer[0].getJSONObject("data").getDouble("latitude"), 1e-9);

        // no fix within the default 3 s
        answer[0] = null;
        CsiEntry.callFromJs(CommonUtils.parseCsiRequest(call), callback);
        // Advances the main looper's clock by 3000 ms so the default timeout fires without a real
        // wait.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(10002, answer[0].getInt("code"));
    }

    /**
     * Wraps parse errors in an AssertionError carrying the raw text, because the callback cannot
     * throw checked exceptions and the failing answer should show in the test report.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            throw new AssertionError(json, e);
        }
    }

}

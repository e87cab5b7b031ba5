/*
 * Tests the mini-program setup that MmpInitTask performs. Before each test it binds
 * ContextSingleton to the current Application, runs the task, and opens a HeraActivity1 page for
 * app id "rider". The call helper invokes an API on a page, idles the main looper, and returns
 * whichever IApiCallback method fired as "ok …", "fail …" or "cancel", or null if none fired. The
 * tests check the APIs' answers, the refusal of pages not marked inner, rider profile storage, the
 * daemon start on location updates, the task switcher, two location loaders and the user center.
 * Static state such as LocationCache.cache survives between tests, so the loader test clears it
 * first.
 */
package com.meituan.banma.terminator.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.daemon.DaemonService;
import com.meituan.banma.terminator.init.task.MmpInitTask;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationCache;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.banma.terminator.mmp.locate.MmpLocationLoader;
import com.meituan.banma.terminator.mmp.locate.MtLocationLoader;
import com.meituan.banma.terminator.mmp.task.EmptyActivity3;
import com.meituan.banma.terminator.utils.SpUtils;
import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.mmp.lib.HeraActivity3;
import com.meituan.mmp.lib.map.b;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.user.UserCenterImpl;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The mini-program APIs as MainApplication's start registers them (MmpInitTask runs MmpInitializer), called by a
 * page of the engine stand-in; the task switcher and the location loader it hands the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MmpInitializerTest {
    private Application app;
    private HeraActivity1 page;

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application per test but keeps static state, so MainApplication's init list has
        // run once, for an earlier application: this one gets the process-wide context and MMP's task again
        ContextSingleton.init(app);
        // The task runs after ContextSingleton.init, so it sees this test's application.
        new MmpInitTask().initialize(app);
        page = page(true);
    }

    private static HeraActivity1 page(boolean inner) {
        Intent intent = new Intent().putExtra(AppBrandHeraActivity.EXTRA_APP_ID, "rider")
                .putExtra(AppBrandHeraActivity.EXTRA_INNER_APP, inner);
        // setup() takes the activity through create, start and resume, so it can answer invokeApi
        // at once.
        return Robolectric.buildActivity(HeraActivity1.class, intent).setup().get();
    }

    static String call(AppBrandHeraActivity page, String name, String params) throws Exception {
        // A one-element array lets the anonymous callback write a result the method can return; it
        // stays null if no callback ran.
        final String[] out = new String[1];
        page.invokeApi(name, new JSONObject(params), new IApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                out[0] = "ok " + result;
            }

            @Override
            public void onFail(JSONObject error) {
                out[0] = "fail " + error;
            }

            @Override
            public void onCancel() {
                out[0] = "cancel";
            }
        });
        // Answers posted to the main looper run here, before out[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    @Test
    public void theStartRegistersEachApiAPageCalls() throws Exception {
        // JSONObject.toString escapes each '/' as "\/", which is why the expected baseUrl looks
        // like this.
        assertEquals("ok {\"env\":\"prod\",\"baseUrl\":\"https:\\/\\/api.prod.example\"}", call(page, "getAppInfo", "{}"));
        assertEquals("ok {}", call(page, "startPush", "{}"));
        assertEquals("ok null", call(page, "uploadLog", "{}"));
        assertEquals("ok null", call(page, "stopLocationUpdate", "{}"));
        // This test grants no location permission, so startLocationUpdate fails; the daemon test
        // below grants it and succeeds.
        assertEquals("fail {\"errMsg\":\"没有权限\"}", call(page, "startLocationUpdate", "{}"));
        // An unregistered name fails with "<name>: api not found".
        assertEquals("fail {\"errMsg\":\"nope: api not found\"}", call(page, "nope", "{}"));
        // These APIs are only checked to be registered through getCustomApi, not called.
        for (String name : new String[]{"scanCode", "updateApp", "setUserInfo", "playVoice", "stopVoice",
                "checkSession", "getUserInfo", "login", "logout"}) {
            assertTrue(name, MMPEnvHelper.getCustomApi(name) != null);
        }
        assertTrue(MmpInitializer.getPushEventDispatch() != null);
    }

    @Test
    public void onlyTheHostsOwnMiniProgramIsServed() throws Exception {
        // A page with EXTRA_INNER_APP false gets "fail null" both from getAppInfo and from
        // setUserInfo, which would otherwise succeed.
        HeraActivity1 other = page(false);
        assertEquals("fail null", call(other, "getAppInfo", "{}"));
        assertEquals("fail null", call(other, "setUserInfo", "{\"riderName\":\"Li\"}"));
    }

    @Test
    public void setUserInfoKeepsTheRiderProfile() throws Exception {
        assertEquals("ok null", call(page, "setUserInfo",
                "{\"riderName\":\"Li\",\"bmUserId\":\"77\",\"cityId\":10,\"imSwitch\":1,\"torchAppVersion\":\"3.1\"}"));
        // Each JSON field is read back through its own AppStore getter; torchAppVersion is not
        // checked.
        assertEquals("Li", AppStore.getRiderName());
        assertEquals("77", AppStore.getBmUserId());
        assertEquals(10, AppStore.getUserOrgCityId());
        assertEquals(1, AppStore.getImSwitch());
        // no one signed in: the passport user id is -1
        assertEquals("-1", AppStore.getUserId());
    }

    @Test
    public void locationUpdatesStartTheDaemonOnceLocationIsGranted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("ok null", call(page, "startLocationUpdate", "{}"));
        // The API's side effect is a started service: it must be DaemonService with the
        // "DaemonService.start" action.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());
        assertEquals("DaemonService.start", started.getAction());
    }

    @Test
    public void taskSwitcherBringsTheMatchingEmptyScreenThatClosesItself() {
        // Switching to HeraActivity3 must start EmptyActivity3, the screen with the same number.
        MMPEnvHelper.getAppBrandTaskSwitcher().switchTo(HeraActivity3.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity3.class.getName(), intent.getComponent().getClassName());
        // The bit test checks that FLAG_ACTIVITY_NEW_TASK is set among the intent's flags.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only create() is run, so isFinishing being true means the screen closed itself during
        // onCreate.
        assertTrue(Robolectric.buildActivity(EmptyActivity3.class, intent).create().get().isFinishing());
    }

    @Test
    public void locationLoaderAnswersTheLastFixOrGivesUpAfterThreeSeconds() {
        // The empty history and null cache leave no fix from an earlier test to answer the first
        // request.
        SpUtils.putString("location_history", "");
        LocationCache.cache = null;
        final Object[] got = new Object[3];
        com.meituan.mmp.lib.map.a listener = new com.meituan.mmp.lib.map.a() {
            @Override
            public void a(int status, MsiLocation location, String msg) {
                got[0] = status;
                got[1] = location;
                got[2] = msg;
            }
        };
        b loader = MMPEnvHelper.getLocationLoaderProvider().a(page, null);
        assertTrue(loader instanceof MmpLocationLoader);
        loader.a(listener, "gcj02");
        // With no fix known there is no answer straight away; got stays empty until the timeout.
        assertNull(got[0]);
        // Advancing the main looper by 3000 ms makes the loader give up with status 5 and
        // "location info not found".
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(5, got[0]);
        assertEquals("location info not found", got[2]);

        LocationInfo fix = new LocationInfo();
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // Once a fix is saved through LocationDataBridge, the next request answers at once with
        // status 0, and the MsiLocation's h field holds the saved 39.9.
        LocationDataBridge.saveLocation(fix);
        loader.a(listener, "gcj02");
        assertEquals(0, got[0]);
        assertEquals(39.9, ((MsiLocation) got[1]).h, 1e-9);
        assertFalse(got[1] == null);
    }

    @Test
    public void mtLocationLoaderAnswersInitFailedWhenItsFactoryCannotBeBuilt() {
        // without the engine's environment the locate factory can't be built
        MMPEnvHelper.init(null);
        final Object[] got = new Object[2];
        // With the environment set to null, this loader answers at once with status 8 and
        // "locationLoader is null".
        b loader = new MtLocationLoader(app);
        loader.a(new com.meituan.mmp.lib.map.a() {
            @Override
            public void a(int status, MsiLocation location, String msg) {
                got[0] = status;
                got[1] = msg;
            }
        }, "gcj02");
        assertEquals(8, got[0]);
        assertEquals("locationLoader is null", got[1]);
    }

    @Test
    public void userApisAnswerThroughTheTablesUserCenter() throws Exception {
        // The user APIs below answer through the UserCenterImpl that MMPEnvHelper holds.
        assertTrue(MMPEnvHelper.getMMPUserCenter() instanceof UserCenterImpl);
        // Before any login, checkSession and getUserInfo each fail with their own errMsg.
        assertEquals("fail {\"errMsg\":\"checkSession:fail session expired\"}", call(page, "checkSession", "{}"));
        assertEquals("fail {\"errMsg\":\"getUserInfo:fail not login\"}", call(page, "getUserInfo", "{}"));

        User user = new User();
        user.id = 42;
        user.token = "tk-1";
        // The main looper is idled after loginSuccess, so the login takes effect before the next
        // call.
        UserCenter.getInstance(app).loginSuccess(user);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok null", call(page, "checkSession", "{}"));
        // getUserInfo answers with the token alone; the user id 42 does not appear in the result.
        assertEquals("ok {\"token\":\"tk-1\"}", call(page, "getUserInfo", "{}"));

        // After logout, isLogin is false and login fails with "login:fail not login".
        assertEquals("ok null", call(page, "logout", "{}"));
        assertFalse(UserCenter.getInstance(app).isLogin());
        assertEquals("fail {\"errMsg\":\"login:fail not login\"}", call(page, "login", "{}"));
    }
}

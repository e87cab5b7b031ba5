package com.meituan.android.mrn.msi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.mrn.component.ui.BmMRNBaseActivity;
import com.meituan.banma.router.base.BanmaRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: an MRN page opened by its route through the app's router (set up by the app's start, or by
 * BanmaRouterTest.initRouter and MrnInitTask), whose JS calls MSI APIs as the page would: through the MRN MSI
 * module ("MRNMsi", invokeSync / invokeAsync with the request JSON), which hands them to the page's MsiApiManager.
 */
public final class MrnMsiPage {
    public final BmMRNBaseActivity activity;
    private final ActivityController<BmMRNBaseActivity> controller;

    private MrnMsiPage(ActivityController<BmMRNBaseActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Opens the page of the route (e.g. "rider://peisong.example?target=taskMap"). */
    public static MrnMsiPage open(String route) {
        BanmaRouter.jumpByUrl(route, null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return new MrnMsiPage(Robolectric.buildActivity(BmMRNBaseActivity.class, started).setup());
    }

    /** Closes the page (pages stay tracked as the current page across a class's tests otherwise). */
    public void close() {
        controller.pause().stop().destroy();
    }

    public static String request(String name, String scope, String args) {
        return "{\"name\":\"" + name + "\",\"scope\":\"" + scope + "\",\"args\":" + args + "}";
    }

    public JsonObject callSync(String name, String scope, String args) throws Exception {
        return JsonParser.parseString((String) activity.getReactInstanceManager()
                .callNativeMethod("MRNMsi", "invokeSync", request(name, scope, args))).getAsJsonObject();
    }

    /** Starts an asynchronous call; its answer (the response JSON) lands in the returned holder. */
    public String[] start(String name, String scope, String args) throws Exception {
        final String[] answer = new String[1];
        activity.getReactInstanceManager().callNativeMethod("MRNMsi", "invokeAsync", request(name, scope, args),
                (Callback) result -> answer[0] = String.valueOf(result[0]));
        return answer;
    }

    /** An asynchronous call, waited for (idling the main looper). */
    public JsonObject call(String name, String scope, String args) throws Exception {
        String[] answer = start(name, scope, args);
        for (int i = 0; answer[0] == null && i < 250; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }
}

/*
 * Follows the splash's mini-program route: the intent SplashActivity starts for result resolves to
 * BMMMPBaseActivity, which starts HeraActivity1 with the app id and the inner-app flag and then
 * answers RESULT_OK, so the splash finishes once that result arrives. A second test starts
 * BMMMPBaseActivity directly with extras and checks that the extras other than appId become query
 * parameters of the target path, together with a fallbackUrl.
 */
package com.meituan.banma.terminator.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.ui.SplashActivity;
import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The splash's mini-program route reaches BMMMPBaseActivity, which opens the app's page and lets the splash go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BMMMPBaseActivityTest {

    @Test
    public void splashRouteOpensTheMiniProgramPage() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The route is the intent the splash started for result; if there is none, this line
        // throws.
        Intent route = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        // Resolved through the package manager, so the activity is the one the manifest declares
        // for the route's intent.
        ResolveInfo target = splash.get().getPackageManager().resolveActivity(route, 0);
        assertEquals(BMMMPBaseActivity.class.getName(), target.activityInfo.name);

        // A copy of the route made explicit, so Robolectric can build that activity with the
        // route's extras.
        Intent routed = new Intent(route).setClassName(splash.get(), target.activityInfo.name);
        BMMMPBaseActivity router = Robolectric.buildActivity(BMMMPBaseActivity.class, routed).setup().get();
        Intent page = shadowOf(router).getNextStartedActivity();
        assertEquals(HeraActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals(splash.get().getString(R.string.app_id), page.getStringExtra(AppBrandHeraActivity.EXTRA_APP_ID));
        assertTrue(page.getBooleanExtra(AppBrandHeraActivity.EXTRA_INNER_APP, false));
        // The router answers RESULT_OK, and that result is what lets the splash finish.
        assertEquals(Activity.RESULT_OK, shadowOf(router).getResultCode());

        // Hands the router's result back to the splash for the same route intent.
        shadowOf(splash.get()).receiveResult(route, shadowOf(router).getResultCode(), null);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void routeExtrasGoIntoTheTargetPathWithAFallback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMMPBaseActivity.class)
                .putExtra("appId", "app1").putExtra("targetPath", "/pages/order").putExtra("orderId", "7");
        BMMMPBaseActivity router = Robolectric.buildActivity(BMMMPBaseActivity.class, intent).setup().get();
        // targetPath holds a path plus a query string, so it is parsed as a URI.
        Uri target = Uri.parse(shadowOf(router).getNextStartedActivity().getStringExtra("targetPath"));
        assertEquals("/pages/order", target.getPath());
        assertEquals("7", target.getQueryParameter("orderId"));
        assertEquals("https://delivery.example/", target.getQueryParameter("fallbackUrl"));
        // appId is taken out of the extras, so it never reaches the target path's query.
        assertEquals(null, target.getQueryParameter("appId"));
    }
}

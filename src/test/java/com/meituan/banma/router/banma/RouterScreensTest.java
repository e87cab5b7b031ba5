/*
 * Checks TransferActivity and KnbRouterActivity with the router set up by
 * BanmaRouterTest.initRouter. Each test builds the screen from an intent, reads the next activity
 * the Application started, and checks that the screen is finishing. KnbRouterActivity forwards an
 * intent whose referer_source is openSchemeJsHandler and drops one that lacks that extra.
 */
package com.meituan.banma.router.banma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.banma.router.base.BanmaRouterTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The router's pass-through screens: each hands what it was opened with to the router and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterScreensTest {
    private Application app;

    @Before
    public void init() {
        app = BanmaRouterTest.initRouter();
    }

    @Test
    public void transferActivityJumpsByItsProtocol() {
        // pageType 9 is the type the taskMap route uses; the data's url is opened as a page, and
        // its mrn_entry=a is checked on the started intent.
        String protocol = "{\"target\":\"banma://terminator/mrn\",\"pageType\":9,\"data\":{\"url\":\"terminator://app.example/mrn?mrn_entry=a\"}}";
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class,
                new Intent(app, TransferActivity.class).putExtra("transfer_protocol", protocol)).setup().get();
        assertEquals("a", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("mrn_entry"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knbSchemeOpensTheRoutedPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rider://peisong.example?target=taskMap&orderId=5"))
                .putExtra("referer_source", "openSchemeJsHandler");
        // Confirms the package manager resolves this scheme URL to KnbRouterActivity before the
        // test builds the activity directly.
        assertEquals(KnbRouterActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(app, KnbRouterActivity.class);
        KnbRouterActivity activity = Robolectric.buildActivity(KnbRouterActivity.class, intent).setup().get();
        // orderId from the scheme URL reaches the data of the started page.
        assertEquals("5", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("orderId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knbSchemeFromAnotherSourceIsDropped() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rider://peisong.example?target=taskMap"));
        intent.setClass(app, KnbRouterActivity.class);
        KnbRouterActivity activity = Robolectric.buildActivity(KnbRouterActivity.class, intent).setup().get();
        // With no referer_source nothing is started, yet the screen still finishes.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Opens a minimal subclass of the web screen and checks what reaches the KNB fragment and its
 * WebView. It opens either from a router URI whose url query parameter is percent-encoded, or from
 * plain intent extras. The title bar is taken as the first child of the WebView's parent. The
 * later tests call shouldOverrideUrlLoading and onBackPressed directly, then check the started
 * intent and whether the screen is finishing.
 */
package com.meituan.banma.terminator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.meituan.banma.terminator.knb.KnbFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web route opens its page in the KNB fragment; the screen's own link rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseKNBWebViewActivityTest {

    /** The smallest concrete web screen (CommonKnbWebViewActivity adds only start helpers). */
    public static class WebScreen extends BaseKNBWebViewActivity {
    }

    /**
     * The route goes in as the data of an ACTION_VIEW intent. setup runs the lifecycle through
     * resume, so the fragment exists and its page has loaded.
     */
    private WebScreen open(String route) {
        return Robolectric.buildActivity(WebScreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse(route))).setup().get();
    }

    @Test
    public void routeUrlIsLoadedWithTitleBar() {
        WebScreen screen = open("terminator://app.example/web?url=https%3A%2F%2Fh5.example%2Fpage%3Fid%3D7");
        KnbFragment fragment = screen.knbFragment;
        assertEquals("https://h5.example/page?id=7", fragment.getArguments().getString("url"));
        WebView webView = fragment.d().getWebView();
        assertEquals("https://h5.example/page?id=7", shadowOf(webView).getLastLoadedUrl());
        // The test treats child 0 of this parent as the title bar.
        android.view.ViewGroup page = (android.view.ViewGroup) webView.getParent();
        assertEquals(View.VISIBLE, page.getChildAt(0).getVisibility());
    }

    @Test
    public void hasToolbarFalseHidesTheTitleBar() {
        // This uses the extras path instead of a route URI, with has_toolbar set to false.
        WebScreen screen = Robolectric.buildActivity(WebScreen.class, new Intent()
                .putExtra("url", "https://h5.example/").putExtra("has_toolbar", false)).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) screen.knbFragment.d().getWebView().getParent();
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
    }

    @Test
    public void telLinksOpenTheDialerAndWebLinksStay() {
        WebScreen screen = open("terminator://app.example/web?url=https%3A%2F%2Fh5.example%2F");
        // True means the screen consumed the link. A tel: link starts an ACTION_DIAL intent, while
        // an https link returns false and the WebView loads it.
        assertTrue(screen.shouldOverrideUrlLoading("tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(screen.shouldOverrideUrlLoading("https://h5.example/next"));
    }

    @Test
    public void mailLinkWithoutMailAppKeepsTheScreen() {
        WebScreen screen = open("terminator://app.example/web?url=https%3A%2F%2Fh5.example%2F");
        // With checkActivities on, starting an intent that no activity resolves throws. So the
        // next lines check that a mailto link with no mail app is still consumed, and that the
        // screen survives.
        shadowOf(screen.getApplication()).checkActivities(true);
        assertTrue(screen.shouldOverrideUrlLoading("mailto:help@h5.example"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOnTheFirstPageClosesTheScreen() {
        WebScreen screen = open("terminator://app.example/web?url=https%3A%2F%2Fh5.example%2F");
        // Only the first page has been loaded, so there is no web history to go back through, and
        // back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}

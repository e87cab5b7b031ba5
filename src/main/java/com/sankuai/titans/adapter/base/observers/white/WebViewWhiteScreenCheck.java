/*
 * Decides whether a WebView page needs a white-screen screenshot and which screen area to capture.
 * shouldScreenshot searches the activity's view tree for the first WebCompatView, stores it in
 * webViewRef and skips the screenshot when the scaled content is already taller than the view.
 * getRect reads that stored view, so shouldScreenshot must run first. Each failure is sent to the
 * inherited listener, and the method then returns false or null.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.titans.adapter.base.white.IReporter;
import com.sankuai.titans.protocol.utils.ActivityUtils;
import com.sankuai.titans.protocol.webcompat.WebCompatView;

import java.lang.ref.WeakReference;

public class WebViewWhiteScreenCheck extends WhiteScreenCheck {

    /**
     * Weak, so the check does not keep the WebView alive; getRect treats a cleared reference as
     * not found.
     */
    public WeakReference<View> webViewRef;

    public WebViewWhiteScreenCheck(WhiteScreenConfig config, IReporter reporter,
                                   long startTime, WeakReference<Activity> activityRef) {
        super(config, reporter, startTime, activityRef);
    }

    @Override
    public boolean shouldScreenshot() {
        try {
            View view = findWebView(activityRef.get());
            if (view == null) {
                listener.onResult(true, "fail to find WebView in activity");
                return false;
            }

            webViewRef = new WeakReference<>(view);
            boolean skip = false;

            WebCompatView wv = (WebCompatView) view;
            // content taller than the view means the page has rendered, so no screenshot is needed
            int scaledContentHeight = (int) Math
                    .floor((wv.getContentHeight() - 10) * wv.getScale());
            if (scaledContentHeight > view.getHeight()) {
                skip = true;
            }
            if (skip) {
                listener.onResult(false, "WebView content height > WebView height");
            }
            return !skip;
        } catch (Throwable e) {
            listener.onResult(true, "shouldScreenshot error: " + Log.getStackTraceString(e));
            return false;
        }
    }

    @Override
    public Rect getRect() {
        try {
            // Null here means shouldScreenshot has not stored a view yet or the view has been
            // collected.
            View view = webViewRef == null ? null : webViewRef.get();
            if (view == null) {
                listener.onResult(true, "fail to find WebView in activity");
                return null;
            }
            int[] position = new int[2];
            view.getLocationInWindow(position);
            int left = position[0];
            int top = position[1];

            int right = left + view.getMeasuredWidth();

            int bottom = top + view.getMeasuredHeight();

            // The top edge moves down by 3 dp, rounded: at density 2.75 that is (int)(8.25 + 0.5)
            // = 8 px. So a view at (0, 200) measuring 1080x1600 gives the Rect (0, 208, 1080,
            // 1800).
            top += (int) (activityRef.get().getApplicationContext().
                    getResources().getDisplayMetrics().density * 3 + 0.5f);
            return new Rect(left, top, right, bottom);
        } catch (Throwable e) {
            // Unlike the other failures, this one reports a null result.
            listener.onResult(null, "checkRect error: " + e.getCause() + " " + Log.getStackTraceString(e));
            return null;
        }
    }


    private static View findWebView(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) return null;
        ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
        return findWebViewIn(vg);
    }

    /**
     * Depth-first search in child order that returns the first WebCompatView found; nested matches
     * inside a WebCompatView are not searched.
     */
    private static View findWebViewIn(ViewGroup vg) {
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof WebCompatView) {
                return child;
            } else if (child instanceof ViewGroup) {
                View res = findWebViewIn((ViewGroup) child);
                if (res != null) {
                    return res;
                }
            }
        }
        return null;
    }
}

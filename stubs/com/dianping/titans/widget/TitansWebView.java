// Stand-in for the Titans/KNB web container (com.dianping.titans.widget.TitansWebView): the container's
// WebView; with the touch filter on it takes no touch events.
package com.dianping.titans.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TitansWebView extends WebView {
    private boolean filterTouch;

    public TitansWebView(Context context) {
        super(context);
    }

    public void setFilterTouch(boolean filter) {
        filterTouch = filter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !filterTouch && super.onTouchEvent(event);
    }
}

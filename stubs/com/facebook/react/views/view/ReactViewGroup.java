// Stand-in for React Native (com.facebook.react.views.view.ReactViewGroup): the ViewGroup behind a JS <View>.
package com.facebook.react.views.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.PointerEvents;

public class ReactViewGroup extends FrameLayout {
    private PointerEvents mPointerEvents = PointerEvents.AUTO;
    private String mOverflow;
    private boolean mRemoveClippedSubviews;

    public ReactViewGroup(Context context) {
        super(context);
    }

    public PointerEvents getPointerEvents() {
        return mPointerEvents;
    }

    /** "visible", "hidden" or "scroll", as the JS style sets it. */
    public void setOverflow(String overflow) {
        mOverflow = overflow;
    }

    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        mRemoveClippedSubviews = removeClippedSubviews;
    }
}

/*
 * A ScrollView that holds one vertical LinearLayout for dialog content and can cap its own height.
 * Each constructor sets maxHeight to 0 and calls initViews, which creates contentLayout and then
 * sets padding and LinearLayout params on this view. Callers add children through addContentView
 * and can set a limit with setMaxHeight. onMeasure applies that limit as an AT_MOST spec, so the
 * view shrinks to fit short content and scrolls long content.
 */
package com.meituan.banma.base.common.ui.dialog.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxHeightScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Height limit in pixels; 0 means no limit. The field is public, so it can also be set
     * directly without setMaxHeight.
     */
    public int maxHeight;
    /**
     * The single direct child. All content goes here because ScrollView accepts only one child.
     */
    public LinearLayout contentLayout;

    public MaxHeightScrollView(Context context) {
        // Java requires the super call first, so the redirect check can only follow it.
        super(context);
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15560375)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15560375);
            return;
        }
        this.maxHeight = 0;
        initViews();
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1154917)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1154917);
            return;
        }
        this.maxHeight = 0;
        initViews();
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 183660)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 183660);
            return;
        }
        this.maxHeight = 0;
        initViews();
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15083583)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15083583);
            return;
        }
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content height lets the inner layout grow past the viewport, which is what makes
        // scrolling possible.
        addView(this.contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These params matter only when this view is added to a LinearLayout parent: 12dp above it
        // and 6dp on each side.
        layoutParams.topMargin = DisplayUtils.dpToPx(12.0f);
        layoutParams.leftMargin = DisplayUtils.dpToPx(6.0f);
        layoutParams.rightMargin = DisplayUtils.dpToPx(6.0f);
        // 15dp padding on the left and 6dp on the right, with none on top or bottom. Together with
        // the margins, content starts 21dp from the parent's left edge and ends 12dp from its
        // right edge.
        setPadding(DisplayUtils.dpToPx(15.0f), 0, DisplayUtils.dpToPx(6.0f), 0);
        setLayoutParams(layoutParams);
    }

    public void addContentView(View view) {
        Object[] objArr = {view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13533758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13533758);
        } else if (this.contentLayout != null && view != null) {
            this.contentLayout.addView(view);
        }
    }

    /**
     * Value is in pixels. This method does not call requestLayout, so the new limit applies at the
     * next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11350666)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11350666);
        } else if (this.maxHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Cap the height at maxHeight
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.AT_MOST));
        }
    }
}

/*
 * A FrameLayout that fills itself with one inflated item holding a count TextView and a
 * ProgressBar, and lets callers change the count text. Every constructor runs initViews unless the
 * call is dispatched through PatchProxy. setText relies on countView having been found there.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountLoadingView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by initViews and read by setText.
     */
    public TextView countView;
    public ProgressBar progressBar;

    public CountLoadingView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8172916)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8172916);
        } else {
            initViews();
        }
    }

    public CountLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 2171615)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 2171615);
        } else {
            initViews();
        }
    }

    public CountLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 5628451)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 5628451);
        } else {
            initViews();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6007859)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6007859);
            return;
        }
        // Inflating with a null root drops the item's own layout_* attributes. addView then gives
        // it FrameLayout's default params, which fill the parent in both directions.
        View itemView = View.inflate(getContext(), com.meituan.android.common.ui.R.layout.commonui_count_loading_item, null);
        addView(itemView);
        // Both lookups search only the inflated item; if the layout lacks an id, the matching
        // field is null.
        this.countView = (TextView) itemView.findViewById(com.meituan.android.common.ui.R.id.loading_item_count);
        this.progressBar = (ProgressBar) itemView.findViewById(com.meituan.android.common.ui.R.id.loading_item_progress);
    }

    public void setText(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, 10718854)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, 10718854);
        } else {
            // Only the count text changes; the progress bar is left untouched.
            this.countView.setText(charSequence);
        }
    }
}

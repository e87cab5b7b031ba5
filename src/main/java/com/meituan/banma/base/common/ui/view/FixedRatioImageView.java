/*
 * An image view whose height follows its width. When ratio is positive, onMeasure swaps the height
 * spec for an exact size of width times ratio before normal measuring. A ratio of zero or below,
 * including the default 0, leaves the parent's specs unchanged.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixedRatioImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Height divided by width; 0 until setRatio is called, which turns the fixed ratio off.
     */
    public float ratio;

    public FixedRatioImageView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2521837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2521837);
        }
    }

    public FixedRatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10958329)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10958329);
        }
    }

    public FixedRatioImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11430621)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11430621);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles measuring, super.onMeasure is skipped, so the patch must set the
        // measured size itself.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8444372)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8444372);
            return;
        }
        // With a positive ratio the height is fixed to the measured width times the ratio.
        if (this.ratio > 0.0f) {
            // The width is the size in the parent's width spec,
            // and the scaled value is truncated: 300 px at ratio 0.75 gives exactly 225 px.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (((float) View.MeasureSpec.getSize(widthMeasureSpec)) * this.ratio), View.MeasureSpec.EXACTLY);
        }
        // The height comes from the spec size, not from the final width, so with an AT_MOST spec
        // of 300 px and ratio 0.5 the height is 150 px even if the image ends up narrower.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the value and does not request layout, so on a view that is already laid out the
     * new ratio applies at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}

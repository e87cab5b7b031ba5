/*
 * ScrollView whose measured height is capped by the public maxHeight field, in pixels; maxHeight
 * is set from code because the constructors read no attributes.
 */
package com.meituan.banma.base.common.ui.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可限制最大高度的 ScrollView，子 View 由布局文件给出（maxHeight 为 0 时不限高）。
 * 与 dialog.v2.MaxHeightScrollView 不同，它不自建内容布局，因此可以在 XML 中直接包含子 View。
 */
public class MaxHeightScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, 6744754)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, 6744754);
            return;
        }
        if (maxHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The parent's height spec is replaced by AT_MOST maxHeight. With maxHeight 600,
            // content 400 pixels high gives a 400-pixel view, and content 900 pixels high gives a
            // 600-pixel view whose rest scrolls.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        }
    }
}

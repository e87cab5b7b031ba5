/*
 * Image span built from a drawable resource with ALIGN_BASELINE, so the icon's bottom sits on the
 * text baseline.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * 文字中的图标，以文字基线对齐
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int drawableRes) {
        super(context, drawableRes, ImageSpan.ALIGN_BASELINE);
    }
}

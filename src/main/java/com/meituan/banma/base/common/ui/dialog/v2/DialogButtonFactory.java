package com.meituan.banma.base.common.ui.dialog.v2;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * Creates dialog buttons. Colors and backgrounds are resource ids, listed left button first, then
 * right.
 */
public interface DialogButtonFactory {
    View createButton(Context context, CharSequence charSequence);

    View createButtonPair(Context context, CharSequence charSequence, @ColorRes int i, boolean z, @DrawableRes int i2, View.OnClickListener onClickListener, CharSequence charSequence2, @ColorRes int i3, boolean z2, @DrawableRes int i4, View.OnClickListener onClickListener2);
}

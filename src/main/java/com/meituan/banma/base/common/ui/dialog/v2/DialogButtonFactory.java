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

    /**
     * The title row BmDialog.Builder adds: the same text view as createButton.
     */
    default View createTitleView(Context context, CharSequence title) {
        return createButton(context, title);
    }

    /**
     * The two-button row BmDialog.Builder adds: the same as createButtonPair.
     */
    default View createButtons(Context context, CharSequence leftText, @ColorRes int leftColorRes, boolean leftBold, @DrawableRes int leftDrawableId, View.OnClickListener leftListener, CharSequence rightText, @ColorRes int rightColorRes, boolean rightBold, @DrawableRes int rightDrawableId, View.OnClickListener rightListener) {
        return createButtonPair(context, leftText, leftColorRes, leftBold, leftDrawableId, leftListener, rightText, rightColorRes, rightBold, rightDrawableId, rightListener);
    }
}

/*
 * Contract for building dialog button views, so a dialog can swap how its single button or its
 * left and right pair are made.
 */
package com.meituan.banma.base.common.ui.dialog.v2;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;

public interface DialogButtonFactory {
    View createButton(Context context, CharSequence text);

    /**
     * ColorRes and DrawableRes let lint flag plain ints passed where resource ids are expected.
     */
    View createButtonPair(Context context, CharSequence leftText, @ColorRes int leftColorRes, boolean leftBold, @DrawableRes int leftBackgroundRes, View.OnClickListener leftClickListener, CharSequence rightText, @ColorRes int rightColorRes, boolean rightBold, @DrawableRes int rightBackgroundRes, View.OnClickListener rightClickListener);
}

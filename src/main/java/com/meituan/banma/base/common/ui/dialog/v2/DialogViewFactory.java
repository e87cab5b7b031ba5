package com.meituan.banma.base.common.ui.dialog.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same as the full overload with no click listener.
     */
    public static View createTextView(Context context, CharSequence charSequence, int i, @ColorRes int i2, boolean z, int i3, int i4) {
        Object[] objArr = {context, charSequence, Integer.valueOf(i), Integer.valueOf(i2), Byte.valueOf(z ? (byte) 1 : (byte) 0), Integer.valueOf(i3), Integer.valueOf(i4)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3295414)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3295414);
        }
        return createTextView(context, charSequence, i, i2, z, i3, i4, null);
    }

    /**
     * Returns null for null or empty text, so callers must check before adding the result. i is
     * the text size in sp and i2 a color resource id. i3 is the left and right margin and i4 the
     * top margin, both in dp.
     */
    public static View createTextView(Context context, CharSequence charSequence, int i, @ColorRes int i2, boolean z, int i3, int i4, View.OnClickListener onClickListener) {
        Object[] objArr = {context, charSequence, Integer.valueOf(i), Integer.valueOf(i2), Byte.valueOf(z ? (byte) 1 : (byte) 0), Integer.valueOf(i3), Integer.valueOf(i4), onClickListener};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11263296)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11263296);
        } else if (TextUtils.isEmpty(charSequence)) {
            return null;
        } else {
            TextView textView = new TextView(context);
            textView.setText(charSequence);
            // Unit 2 is COMPLEX_UNIT_SP, so text scales with the user's font size setting.
            textView.setTextSize(2, i);
            textView.setTextColor(context.getResources().getColor(i2));
            if (z) {
                textView.setTypeface(Typeface.defaultFromStyle(1));
            }
            // Even a null listener marks the view clickable, so it consumes taps.
            textView.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DisplayUtils.dpToPx(i3);
            layoutParams.rightMargin = DisplayUtils.dpToPx(i3);
            layoutParams.topMargin = DisplayUtils.dpToPx(i4);
            textView.setLayoutParams(layoutParams);
            return textView;
        }
    }

    /**
     * A full-width blank gap i dp tall. For example, 12 gives a 12dp vertical gap.
     */
    public static View createSpace(Context context, int i) {
        Object[] objArr = {context, Integer.valueOf(i)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3793590)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3793590);
        }
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(i)));
        return space;
    }
}

/*
 * Builds the simple views that make up a dialog body: text labels and fixed-height gaps meant for
 * a vertical LinearLayout. The seven-argument createTextView forwards to the eight-argument one
 * with a null click listener. That method converts sp and dp values and attaches LinearLayout
 * params, while createSpace returns a blank Space row. Each method checks PatchProxy first and
 * returns the rerouted result if there is one.
 */
package com.meituan.banma.base.common.ui.dialog.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static View createTextView(Context context, CharSequence text, int textSizeSp, @ColorRes int colorRes, boolean bold, int horizontalMarginDp, int topMarginDp) {
        Object[] objArr = {context, text, Integer.valueOf(textSizeSp), Integer.valueOf(colorRes), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Integer.valueOf(horizontalMarginDp), Integer.valueOf(topMarginDp)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3295414)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3295414);
        }
        // The null listener leaves the label without a click action.
        return createTextView(context, text, textSizeSp, colorRes, bold, horizontalMarginDp, topMarginDp, null);
    }

    /**
     * Returns null for null or empty text, so callers must check before adding the result. The
     * text size is in sp; both margins are in dp, the horizontal one applied left and right.
     */
    public static View createTextView(Context context, CharSequence text, int textSizeSp, @ColorRes int colorRes, boolean bold, int horizontalMarginDp, int topMarginDp, View.OnClickListener onClickListener) {
        Object[] objArr = {context, text, Integer.valueOf(textSizeSp), Integer.valueOf(colorRes), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Integer.valueOf(horizontalMarginDp), Integer.valueOf(topMarginDp), onClickListener};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11263296)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11263296);
        } else if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            TextView textView = new TextView(context);
            textView.setText(text);
            // Sp units, so text scales with the user's font size setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // The id is resolved through Resources.getColor, which throws
            // Resources.NotFoundException for an unknown id.
            textView.setTextColor(context.getResources().getColor(colorRes));
            // When bold is false the TextView keeps its default typeface.
            if (bold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            textView.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins pass through DisplayUtils.dpToPx. createButton's arguments 21 and 45 give
            // 21dp left and right and 45dp on top; no bottom margin is set, so it stays 0.
            layoutParams.leftMargin = DisplayUtils.dpToPx(horizontalMarginDp);
            layoutParams.rightMargin = DisplayUtils.dpToPx(horizontalMarginDp);
            layoutParams.topMargin = DisplayUtils.dpToPx(topMarginDp);
            textView.setLayoutParams(layoutParams);
            return textView;
        }
    }

    /**
     * A full-width blank gap heightDp dp tall. For example, 12 gives a 12dp vertical gap.
     */
    public static View createSpace(Context context, int heightDp) {
        Object[] objArr = {context, Integer.valueOf(heightDp)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3793590)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3793590);
        }
        // Space draws nothing and only takes up room in the layout.
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(heightDp)));
        return space;
    }
}

/*
 * Builds the action views at the bottom of a dialog: either a single 24sp bold black label, or a
 * horizontal row of two styled buttons inflated from a layout. createButtonPair resolves each
 * side's color and drawable resources, passes them to styleButton, then gives the row LinearLayout
 * params with dp margins. Each method first asks PatchProxy whether changeQuickRedirect handles
 * its method id; if it does, that handler's result is used and the body below is skipped.
 */
package com.meituan.banma.base.common.ui.dialog.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultDialogButtonFactory implements DialogButtonFactory {
    /**
     * Shared by all instances and static callers; PatchProxy.isSupport checks it together with
     * each method's id to decide whether to reroute the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createButton(Context context, CharSequence text) {
        Object[] objArr = {context, text};
        // When the call is rerouted, the handler's Object result is cast to View and returned in
        // place of the built label.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14105835)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14105835);
        }
        // Delegates to DialogViewFactory with 24sp, black, bold, 21dp left and right margins and a
        // 45dp top margin, and no click listener. Empty or null text therefore yields null.
        return DialogViewFactory.createTextView(context, text, 24, android.R.color.black, true, 21, 45);
    }

    /**
     * The first group of arguments styles the left button and the second styles the right one.
     * Colors are color resource ids and backgrounds drawable resource ids. An unknown id makes
     * the resource lookup throw.
     */
    @Override
    public View createButtonPair(Context context, CharSequence leftText, int leftColorRes, boolean leftBold, int leftBackgroundRes, View.OnClickListener leftClickListener, CharSequence rightText, int rightColorRes, boolean rightBold, int rightBackgroundRes, View.OnClickListener rightClickListener) {
        // Booleans are boxed as Byte 1 or 0 so that every argument fits the Object array handed to
        // PatchProxy.
        Object[] objArr = {context, leftText, Integer.valueOf(leftColorRes), Byte.valueOf(leftBold ? (byte) 1 : (byte) 0), Integer.valueOf(leftBackgroundRes), leftClickListener, rightText, Integer.valueOf(rightColorRes), Byte.valueOf(rightBold ? (byte) 1 : (byte) 0), Integer.valueOf(rightBackgroundRes), rightClickListener};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10174109)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10174109);
        }
        // Inflated with a null root, so the layout_ attributes of the XML root are not applied;
        // the params set at the end replace them.
        ViewGroup viewGroup = (ViewGroup) View.inflate(context, R.layout.base_dialog_button_horizontal, null);
        // The layout must contain TextViews with ids tv_left and tv_right; if either is missing,
        // findViewById returns null and styleButton fails on it.
        TextView leftButton = (TextView) viewGroup.findViewById(R.id.tv_left);
        TextView rightButton = (TextView) viewGroup.findViewById(R.id.tv_right);
        styleButton(leftButton, leftText, context.getResources().getColor(leftColorRes), leftBold, leftClickListener, context.getResources().getDrawable(leftBackgroundRes));
        styleButton(rightButton, rightText, context.getResources().getColor(rightColorRes), rightBold, rightClickListener, context.getResources().getDrawable(rightBackgroundRes));
        // Full width and content height, with 21dp on the left, right and bottom and 45dp on top,
        // the same side and top spacing createButton uses.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtils.dpToPx(21.0f);
        layoutParams.topMargin = DisplayUtils.dpToPx(45.0f);
        layoutParams.rightMargin = DisplayUtils.dpToPx(21.0f);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(21.0f);
        viewGroup.setLayoutParams(layoutParams);
        return viewGroup;
    }

    /**
     * Text is 17sp and centred, using gravity 17, Gravity.CENTER. When bold is false the typeface
     * is left as the layout set it, not reset to normal.
     */
    private void styleButton(TextView button, CharSequence text, int textColor, boolean bold, View.OnClickListener onClickListener, Drawable drawable) {
        Object[] objArr = {button, text, Integer.valueOf(textColor), Byte.valueOf(bold ? (byte) 1 : (byte) 0), onClickListener, drawable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12616867)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12616867);
            return;
        }
        // Text, color, size, gravity, background and listener are all overwritten, so the inflated
        // layout only decides which views exist and their typeface when bold is false.
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        button.setGravity(Gravity.CENTER);
        // Replaces whatever background the layout gave the button with the drawable resolved by
        // the caller.
        button.setBackground(drawable);
        button.setOnClickListener(onClickListener);
        if (bold) {
            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}

package com.meituan.banma.base.common.ui.dialog.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Builds single buttons as plain text views and button pairs from the horizontal two-button
 * layout.
 */
public class DefaultDialogButtonFactory implements DialogButtonFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createButton(Context context, CharSequence charSequence) {
        Object[] objArr = {context, charSequence};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14105835)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14105835);
        }
        // 24sp black bold text with 21dp side margins and a 45dp top margin. Empty or null text
        // returns null rather than a view.
        return DialogViewFactory.createTextView(context, charSequence, 24, android.R.color.black, true, 21, 45);
    }

    /**
     * The first group of arguments styles the left button and the second styles the right one. i
     * and i3 are color resource ids, and i2 and i4 are drawable resource ids. An unknown id makes
     * the resource lookup throw.
     */
    @Override
    public View createButtonPair(Context context, CharSequence charSequence, int i, boolean z, int i2, View.OnClickListener onClickListener, CharSequence charSequence2, int i3, boolean z2, int i4, View.OnClickListener onClickListener2) {
        Object[] objArr = {context, charSequence, Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : (byte) 0), Integer.valueOf(i2), onClickListener, charSequence2, Integer.valueOf(i3), Byte.valueOf(z2 ? (byte) 1 : (byte) 0), Integer.valueOf(i4), onClickListener2};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10174109)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10174109);
        }
        ViewGroup viewGroup = (ViewGroup) View.inflate(context, R.layout.base_dialog_button_horizontal, null);
        TextView textView = (TextView) viewGroup.findViewById(R.id.tv_left);
        TextView textView2 = (TextView) viewGroup.findViewById(R.id.tv_right);
        styleButton(textView, charSequence, context.getResources().getColor(i), z, onClickListener, context.getResources().getDrawable(i2));
        styleButton(textView2, charSequence2, context.getResources().getColor(i3), z2, onClickListener2, context.getResources().getDrawable(i4));
        // Full width, with 21dp margins at the sides and bottom and 45dp above. The parent must be
        // a LinearLayout for these to apply.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtils.dpToPx(21.0f);
        layoutParams.topMargin = DisplayUtils.dpToPx(45.0f);
        layoutParams.rightMargin = DisplayUtils.dpToPx(21.0f);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(21.0f);
        viewGroup.setLayoutParams(layoutParams);
        return viewGroup;
    }

    /**
     * Text is 17sp and centred, using gravity 17, Gravity.CENTER. When z is false the typeface is
     * left as the layout set it, not reset to normal.
     */
    private void styleButton(TextView textView, CharSequence charSequence, int i, boolean z, View.OnClickListener onClickListener, Drawable drawable) {
        Object[] objArr = {textView, charSequence, Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : (byte) 0), onClickListener, drawable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12616867)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12616867);
            return;
        }
        textView.setText(charSequence);
        textView.setTextColor(i);
        textView.setTextSize(2, 17.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(drawable);
        textView.setOnClickListener(onClickListener);
        if (z) {
            textView.setTypeface(Typeface.defaultFromStyle(1));
        }
    }
}

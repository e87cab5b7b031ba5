/*
 * A vertical, horizontally centred footer that stacks an icon, a small progress bar, a message
 * line, a hint line and a retry button. Each constructor builds the children in initViews and then
 * styles them in applyStyle, which also picks the message text. The constructors that take
 * attributes first call readAttributes, so text size, paddings and icon paddings are set before
 * the children are built and styled. showMessage and showMessageRes hide the progress bar, icon
 * and hint and leave the message showing. applyStyle hides the retry button, and the setRetryBtn
 * methods change it afterwards.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FooterView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView hintView;
    public ImageView iconView;
    /**
     * Used as the whole layout's top padding in initViews, not as padding on the icon itself.
     */
    public int iconPaddingBottom;
    /**
     * Bottom padding of the icon view, which separates it from the progress bar below it.
     */
    public int iconPaddingTop;
    public TextView messageView;
    /**
     * paddingTop and paddingBottom pad the message view; paddingTop is also the hint's top
     * padding.
     */
    public int paddingBottom;
    public int paddingTop;
    public ProgressBar progressBar;
    public TextView retryButton;
    /**
     * Text from the layout attribute; when it is null or empty, applyStyle shows the load-more
     * string instead.
     */
    public String text;
    /**
     * Message text size in sp, read by applyStyle.
     */
    public int textSize;

    public FooterView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7596330)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7596330);
            return;
        }
        // This constructor does not call readAttributes, so both padding pairs stay 0 and the
        // layout has no top padding. textSize must be set before applyStyle, which would otherwise
        // apply 0 sp.
        this.textSize = 16;
        initViews(context);
        showMessageRes(R.string.base_click_load_more);
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        this.messageView.setTextColor(getResources().getColor(R.color.base_gray_light));
        // applyStyle runs last, so its text size, colour and message replace the ones set just
        // above.
        applyStyle();
    }

    public FooterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3519281)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3519281);
            return;
        }
        // readAttributes must come before initViews, because initViews uses iconPaddingTop for the
        // container's top padding.
        readAttributes(context, attributeSet);
        initViews(context);
        applyStyle();
    }

    public FooterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13214984)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13214984);
            return;
        }
        readAttributes(context, attributeSet);
        initViews(context);
        applyStyle();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15632597)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15632597);
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.BaseAmayaTextView);
        this.text = attributes.getString(R.styleable.BaseAmayaTextView_text);
        // bmTextSize is read as a plain integer and later used as sp, with 16 as the default.
        this.textSize = attributes.getInt(R.styleable.BaseAmayaTextView_bmTextSize, 16);
        // getDimension converts the attribute's unit to pixels, and the cast truncates (7.6 px
        // gives 7). The fallback of 7.0 is raw pixels, not dp.
        this.paddingTop = (int) attributes.getDimension(R.styleable.BaseAmayaTextView_paddingTop, 7.0f);
        this.paddingBottom = (int) attributes.getDimension(R.styleable.BaseAmayaTextView_paddingBottom, 7.0f);
        // Unlike the text paddings, the icon defaults are given in dp (110 dp and 20 dp) and
        // converted to pixels.
        this.iconPaddingTop = (int) attributes.getDimension(R.styleable.BaseAmayaTextView_iconPaddingTop, (float) DisplayUtils.dpToPx(110.0f));
        this.iconPaddingBottom = (int) attributes.getDimension(R.styleable.BaseAmayaTextView_iconPaddingBottom, (float) DisplayUtils.dpToPx(20.0f));
        // The TypedArray is recycled once every value has been copied into fields, and must not be
        // read after this.
        attributes.recycle();
    }

    private void applyStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7322298)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7322298);
            return;
        }
        // Needs initViews to have run first, because every child view is dereferenced here.
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSize);
        this.messageView.setTextColor(getResources().getColor(R.color.base_text_dark_gray));
        this.messageView.setPadding(0, this.paddingTop, 0, this.paddingBottom);
        this.hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.hintView.setTextColor(getResources().getColor(R.color.base_text_primary_gray));
        this.hintView.setPadding(0, this.paddingTop, 0, 0);
        this.iconView.setPadding(0, 0, 0, this.iconPaddingBottom);
        this.retryButton.setBackgroundResource(R.drawable.base_white_round_bg);
        this.retryButton.setTextColor(getResources().getColor(R.color.base_button_light_gray));
        this.retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        this.retryButton.setText(R.string.base_error_retry);
        // The retry button starts hidden; setRetryBtnVisibility shows it.
        this.retryButton.setVisibility(View.GONE);
        // Replaces the params added in initViews with the same 157 by 44 dp size plus a 20 dp top
        // margin.
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(157.0f), DisplayUtils.dpToPx(44.0f));
        layoutParams.setMargins(0, DisplayUtils.dpToPx(20.0f), 0, 0);
        this.retryButton.setLayoutParams(layoutParams);
        this.retryButton.setGravity(Gravity.CENTER);
        // Both branches also hide the progress bar, icon and hint, so the footer starts with only
        // the message showing.
        if (TextUtils.isEmpty(this.text)) {
            showMessageRes(R.string.base_click_load_more);
        } else {
            showMessage(this.text);
        }
    }

    private void initViews(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9911975)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9911975);
            return;
        }
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        // Left and right padding is a fixed 20 dp, and the top padding is iconPaddingTop, which is
        // 0 when built through the one-argument constructor.
        setPadding(DisplayUtils.dpToPx(20.0f), this.iconPaddingTop, DisplayUtils.dpToPx(20.0f), 0);
        setBackgroundColor(context.getResources().getColor(R.color.base_item_list_bg));
        this.iconView = new ImageView(context);
        addView(this.iconView);
        this.progressBar = new ProgressBar(context);
        // If the drawable is missing, the error is logged and the bar keeps its default drawable,
        // so construction still completes.
        try {
            this.progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.base_abs__progress_medium_holo));
        } catch (Resources.NotFoundException e) {
            Logger2.error("FooterView", "load drawable base_abs__progress_medium_holo error." + e.toString());
        }
        // The progress bar is a 15 dp square.
        int dpToPx = DisplayUtils.dpToPx(15.0f);
        LayoutParams layoutParams = new LayoutParams(dpToPx, dpToPx);
        addView(this.progressBar, layoutParams);
        this.messageView = new TextView(context);
        this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.hintView = new TextView(context);
        this.hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The order of the addView calls sets the top-to-bottom order: icon, progress bar,
        // message, hint, retry button.
        addView(this.messageView);
        addView(this.hintView);
        this.retryButton = new TextView(context);
        LayoutParams retryLayoutParams = new LayoutParams(DisplayUtils.dpToPx(157.0f), DisplayUtils.dpToPx(44.0f));
        addView(this.retryButton, retryLayoutParams);
    }

    /**
     * Unlike showMessageRes, this does not set the message view to visible, and a null or empty
     * message keeps the previous text.
     */
    public void showMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6978448)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6978448);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.iconView.setVisibility(View.GONE);
        this.hintView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            this.messageView.setText(message);
        }
    }

    /**
     * Always sets the message text and makes the message view visible, in addition to hiding the
     * other three views.
     */
    public void showMessageRes(int resId) {
        Object[] objArr = {Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8059753)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8059753);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.iconView.setVisibility(View.GONE);
        this.messageView.setVisibility(View.VISIBLE);
        this.hintView.setVisibility(View.GONE);
        this.messageView.setText(resId);
    }

    /**
     * Takes one of View.VISIBLE, View.INVISIBLE or View.GONE; the button starts as GONE.
     */
    public void setRetryBtnVisibility(int visibility) {
        Object[] objArr = {Integer.valueOf(visibility)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1693525)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1693525);
        } else {
            this.retryButton.setVisibility(visibility);
        }
    }

    public void setRetryBtnBackground(@DrawableRes int resId) {
        Object[] objArr = {Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3528364)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3528364);
        } else {
            this.retryButton.setBackgroundResource(resId);
        }
    }

    public void setRetryBtnText(CharSequence text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15108566)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15108566);
        } else {
            this.retryButton.setText(text);
        }
    }

    /**
     * The colour resource is resolved with this view's context when the method is called.
     */
    public void setRetryBtnTextColor(@ColorRes int colorRes) {
        Object[] objArr = {Integer.valueOf(colorRes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15809918)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15809918);
        } else {
            this.retryButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public void setRetryBtnOnClickListener(OnClickListener onClickListener) {
        Object[] objArr = {onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4520340)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4520340);
        } else {
            this.retryButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Resets all four paddings, not only the top one: setPaddingTop(50) gives (0, 50, 0, 0), which
     * drops the 20 dp side padding set in initViews. The paddingTop field is not changed.
     */
    public void setPaddingTop(int paddingTop) {
        Object[] objArr = {Integer.valueOf(paddingTop)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2844730)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2844730);
        } else {
            setPadding(0, paddingTop, 0, 0);
        }
    }
}

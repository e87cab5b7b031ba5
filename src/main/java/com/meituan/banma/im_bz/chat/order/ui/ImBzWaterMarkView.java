/*
 * Full-size overlay View that paints a tiled watermark over a container, showing the device id and
 * a partly masked app version. Every constructor runs setupWatermark, which installs a
 * WaterMarkDrawable as the background and takes the view's alpha from the same params.
 * attachWatermark adds at most one such view to each parent by tagging it and checking for that
 * tag first.
 */
package com.meituan.banma.im_bz.chat.order.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.business.ImBzPresenter;

public class ImBzWaterMarkView extends View {

    public ImBzWaterMarkView(Context context) {
        super(context);
        setupWatermark();
    }

    public ImBzWaterMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupWatermark();
    }

    public ImBzWaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWatermark();
    }

    public void setupWatermark() {
        WaterMarkDrawable.WaterMarkParams params = new WaterMarkDrawable.WaterMarkParams();
        params.text = ImBzPresenter.getInstance().getDeviceId();
        // Masks the characters at indexes 3 to 7 of the trimmed version string; a version shorter
        // than 8 characters after trimming is shown unmasked.
        params.subText = MaskUtils.maskString(ImBzPresenter.getInstance().getAppVersion(), 3, 7);

        setBackground(new WaterMarkDrawable(params));
        setClickable(false);
        setFocusable(false);
        setAlpha(params.alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view returns false here and is neither clickable nor focusable, so it never consumes
        // touches and they reach the views beneath it.
        return false;
    }

    public static void attachWatermark(ViewGroup parent, Context context) {
        if (parent.findViewWithTag("ScreenShotWaterMarkView") != null) {
            return;
        }
        Logger2.debug("WaterMarkView", parent + " add watermark");
        ViewGroup.LayoutParams viewGroupLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImBzWaterMarkView view = new ImBzWaterMarkView(context);
        view.setLayoutParams(viewGroupLayoutParams);
        view.setTag("ScreenShotWaterMarkView");
        // The view is added after the parent's existing children, so it draws on top of them.
        parent.addView(view);
    }
}

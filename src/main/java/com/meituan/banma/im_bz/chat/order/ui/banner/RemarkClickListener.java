package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.view.View;

/**
 * Forwards clicks to the held view's onToggleClicked with the clicked view.
 */
public class RemarkClickListener implements View.OnClickListener {
    public final RemarkView remarkView;

    public RemarkClickListener(final RemarkView remarkView) {
        this.remarkView = remarkView;
    }

    @Override
    public void onClick(final View v) {
        remarkView.onToggleClicked(v);
    }
}

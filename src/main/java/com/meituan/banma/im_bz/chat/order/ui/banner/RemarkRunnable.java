package com.meituan.banma.im_bz.chat.order.ui.banner;

/**
 * When run, calls updateToggleVisibility on the held view.
 */
public class RemarkRunnable implements Runnable {
    public final RemarkView remarkView;

    public RemarkRunnable(final RemarkView remarkView) {
        this.remarkView = remarkView;
    }

    @Override
    public void run() {
        remarkView.updateToggleVisibility();
    }
}

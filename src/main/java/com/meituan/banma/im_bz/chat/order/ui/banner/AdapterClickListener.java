/*
 * Click listener that passes the clicked view, with the adapter it captured at construction, to
 * ImBzSessionBannerAdapter.hideConventionLayoutFor.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.view.View;

public class AdapterClickListener implements View.OnClickListener {
    public final ImBzSessionBannerAdapter adapter;

    public AdapterClickListener(final ImBzSessionBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        ImBzSessionBannerAdapter.hideConventionLayoutFor(adapter, v);
    }
}

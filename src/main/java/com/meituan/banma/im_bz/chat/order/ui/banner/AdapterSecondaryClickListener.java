/*
 * Click listener that hands each clicked view, together with the adapter given at construction, to
 * ImBzSessionBannerAdapter.hideConventionBannerFor.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.view.View;

public class AdapterSecondaryClickListener implements View.OnClickListener {
    public final ImBzSessionBannerAdapter adapter;

    public AdapterSecondaryClickListener(ImBzSessionBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ImBzSessionBannerAdapter.hideConventionBannerFor(adapter, v);
    }
}

/*
 * Click listener that binds one startup-config announcement at construction and, on every click,
 * passes it with the clicked view to ImBzSessionBannerAdapter.onEventClick.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.view.View;

import com.meituan.banma.im_bz.request.startup.ImStartupConfig;

public class AnnouncementClickListener implements View.OnClickListener {
    public final ImStartupConfig.Announcement announcement;

    public AnnouncementClickListener(ImStartupConfig.Announcement announcement) {
        this.announcement = announcement;
    }

    @Override
    public void onClick(final View v) {
        ImBzSessionBannerAdapter.onEventClick(announcement, v);
    }
}

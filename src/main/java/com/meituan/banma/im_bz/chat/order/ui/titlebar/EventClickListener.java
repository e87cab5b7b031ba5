/*
 * Click handler tied to one title-bar event; a tap forwards that event and the tapped view to
 * FullScreenTitleBar.onEventClicked for routing.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.view.View;

import com.meituan.banma.im_bz.request.startup.ImStartupConfig;

public class EventClickListener implements View.OnClickListener {
    public final ImStartupConfig.Event event;

    public EventClickListener(ImStartupConfig.Event event) {
        this.event = event;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FullScreenTitleBar.onEventClicked(this.event, view);
    }
}

/*
 * Click listener for one "@name" item in the send panel's action row. It keeps the adapter, type
 * and config entry the item was built from, and hands each click to the adapter's shortcut-@
 * handling.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

import android.view.View;

import com.meituan.banma.im_bz.request.startup.ImStartupConfig;

public class ShortcutAtClickListener implements View.OnClickListener {
    /**
     * Holding the adapter ties it to the item view for as long as this listener is set.
     */
    public final ImBzSendPanelAdapter panelAdapter;
    public final int shortcutAtType;
    public final ImStartupConfig.ShortcutAt shortcutAt;

    public ShortcutAtClickListener(ImBzSendPanelAdapter panelAdapter, int shortcutAtType, ImStartupConfig.ShortcutAt shortcutAt) {
        this.panelAdapter = panelAdapter;
        this.shortcutAtType = shortcutAtType;
        this.shortcutAt = shortcutAt;
    }

    @Override
    public void onClick(View view) {
        ImBzSendPanelAdapter.onShortcutAtClicked(this.panelAdapter, this.shortcutAtType, this.shortcutAt, view);
    }
}

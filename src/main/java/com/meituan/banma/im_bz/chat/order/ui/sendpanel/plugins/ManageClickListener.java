/*
 * Holds one plugin and sends each click on the view it is attached to into
 * QuickPhrasesPlugin.onManageClick for that plugin.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins;

import android.view.View;

public class ManageClickListener implements View.OnClickListener {

    public final QuickPhrasesPlugin plugin;

    public ManageClickListener(QuickPhrasesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(View v) {
        QuickPhrasesPlugin.onManageClick(plugin, v);
    }
}

/*
 * Shared, stateless click handler that passes a tapped back button to
 * FullScreenTitleBar.onBackClicked, which closes the session screen.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public static final BackClickListener INSTANCE = new BackClickListener();

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FullScreenTitleBar.onBackClicked(view);
    }
}

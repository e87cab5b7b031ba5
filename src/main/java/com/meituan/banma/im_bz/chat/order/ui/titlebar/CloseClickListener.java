/*
 * Stateless shared listener that passes the clicked view to DialogTitleBar.onCloseClick.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    /**
     * One instance is enough because the clicked view carries all the context needed.
     */
    public static final CloseClickListener INSTANCE = new CloseClickListener();

    @Override
    public void onClick(View v) {
        DialogTitleBar.onCloseClick(v);
    }
}

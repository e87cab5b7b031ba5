/*
 * Stateless shared listener that passes the clicked view to DialogTitleBar.onFullChatClick.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.view.View;

public class FullChatClickListener implements View.OnClickListener{

    public static final FullChatClickListener INSTANCE = new FullChatClickListener();
    
    @Override
    public void onClick(View v) {
        DialogTitleBar.onFullChatClick(v);
    }
}

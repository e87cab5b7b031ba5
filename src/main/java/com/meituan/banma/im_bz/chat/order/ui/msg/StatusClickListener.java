/*
 * Forwards a click to ImBzBottomMsgSideView.dispatchStatusClick with the side view given at
 * construction, which passes it to that view's private onStatusClick.
 */
package com.meituan.banma.im_bz.chat.order.ui.msg;

import android.view.View;

public class StatusClickListener implements View.OnClickListener {
    public final ImBzBottomMsgSideView sideView;

    public StatusClickListener(ImBzBottomMsgSideView imBzBottomMsgSideView) {
        this.sideView = imBzBottomMsgSideView;
    }

    @Override
    public void onClick(View view) {
        ImBzBottomMsgSideView.dispatchStatusClick(this.sideView, view);
    }
}

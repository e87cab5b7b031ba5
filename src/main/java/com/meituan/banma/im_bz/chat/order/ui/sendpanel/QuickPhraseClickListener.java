/*
 * Forwards a click on a quick-phrase row to its view holder through the static dispatchClick
 * bridge, because the holder's onQuickPhraseClick handler is private.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

import android.view.View;

public class QuickPhraseClickListener implements View.OnClickListener {
    public final QuickPhraseAdapter.QuickPhraseViewHolder viewHolder;

    public QuickPhraseClickListener(QuickPhraseAdapter.QuickPhraseViewHolder quickPhraseViewHolder) {
        this.viewHolder = quickPhraseViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        QuickPhraseAdapter.QuickPhraseViewHolder.dispatchClick(this.viewHolder, view);
    }
}

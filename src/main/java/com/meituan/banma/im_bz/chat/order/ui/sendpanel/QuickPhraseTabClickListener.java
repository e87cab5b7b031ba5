/*
 * Click listener bound to one tab position. It forwards each click, with its fixed index and the
 * clicked view, to ImBzQuickPhraseTabLayout.dispatchTabClick for the given tab layout.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

import android.view.View;

public class QuickPhraseTabClickListener implements View.OnClickListener {
    public final ImBzQuickPhraseTabLayout tabLayout;
    public final int tabIndex;

    public QuickPhraseTabClickListener(ImBzQuickPhraseTabLayout tabLayout, int tabIndex) {
        this.tabLayout = tabLayout;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View view) {
        ImBzQuickPhraseTabLayout.dispatchTabClick(this.tabLayout, this.tabIndex, view);
    }
}

/*
 * Passes every click, with the clicked view, to the static onMaskClicked handler of the browser
 * activity captured at construction.
 */
package com.meituan.banma.mrn.component.ui;

import android.view.View;

public class BrowserSecondClickListener implements View.OnClickListener {
    public final BmMrnBrowserActivity activity;

    public BrowserSecondClickListener(BmMrnBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BmMrnBrowserActivity.onMaskClicked(this.activity, view);
    }
}

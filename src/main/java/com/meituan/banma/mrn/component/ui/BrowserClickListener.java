/*
 * Forwards each click on its view, together with that view, to the static onCloseClicked handler
 * of the browser activity it was built with.
 */
package com.meituan.banma.mrn.component.ui;

import android.view.View;

public class BrowserClickListener implements View.OnClickListener {
    public final BmMrnBrowserActivity activity;

    public BrowserClickListener(BmMrnBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BmMrnBrowserActivity.onCloseClicked(activity, v);
    }
}

/*
 * Opens a URL passed in the launching Intent. onCreate reads the "url", "title" and "hasToolbar"
 * extras, lets the base class build the WebView, closes the screen when no URL was given, adjusts
 * the status bar when there is no toolbar, and loads the page. The title extra acts as a fixed
 * toolbar title through getDefaultTitle, and onNewIntent replaces URL and title and loads again in
 * the same screen.
 */
package com.meituan.banma.base.common.ui.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonWebViewActivity extends BaseWebViewActivity {
    public static final String logTag = "CommonWebViewActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pageTitle;
    public String pageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14209744)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14209744);
            return;
        }
        // Extras are read before super.onCreate so these fields, including the inherited
        // contentViewEnabled, are already set while the base setup runs; hasToolbar defaults to
        // true.
        this.pageUrl = getIntent().getStringExtra("url");
        this.pageTitle = getIntent().getStringExtra("title");
        this.contentViewEnabled = getIntent().getBooleanExtra("hasToolbar", true);
        super.onCreate(savedInstanceState);
        // A missing or empty URL closes the screen. If the base setup failed before creating the
        // WebView, the loadUrl below does nothing.
        if (!isUrlValid()) {
            finish();
            return;
        }
        // Without a toolbar the translucent status bar is turned off; on Lollipop and later the
        // bar also takes the toolbar background colour, while on KitKat only the flag is cleared.
        if (!this.contentViewEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.base_toolbar_background));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        loadUrl(this.pageUrl);
    }

    private boolean isUrlValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9364121)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9364121)).booleanValue();
        }
        if (TextUtils.isEmpty(this.pageUrl)) {
            return false;
        }
        Logger2.info(logTag, "title:" + this.pageTitle + "\nurl:" + this.pageUrl);
        return true;
    }

    @Override
    public String getDefaultTitle() {
        return this.pageTitle;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 16538772)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 16538772);
            return;
        }
        this.pageUrl = intent.getStringExtra("url");
        this.pageTitle = intent.getStringExtra("title");
        // An empty URL in the new Intent closes the screen; otherwise the new page loads in the
        // existing WebView, and hasToolbar is not read again.
        if (TextUtils.isEmpty(this.pageUrl)) {
            finish();
        } else {
            loadUrl(this.pageUrl);
            super.onNewIntent(intent);
        }
    }
}

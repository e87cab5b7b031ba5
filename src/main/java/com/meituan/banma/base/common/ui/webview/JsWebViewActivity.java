/*
 * Gives the base web view screen a JavaScript bridge by registering the activity itself with page
 * scripts as jsbridge. When contentViewEnabled is false, it also swaps the translucent status bar
 * for an opaque coloured one.
 */
package com.meituan.banma.base.common.ui.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsWebViewActivity extends BaseWebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs instead
        // and the method returns at once, skipping its own body.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 723268)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 723268);
            return;
        }
        // Must run before the code below, which reads the inherited contentViewEnabled and webView
        // fields.
        super.onCreate(savedInstanceState);
        if (!this.contentViewEnabled) {
            // On Lollipop and up the window paints its own status bar, so translucency is cleared
            // and a fixed colour is set; KitKat only clears translucency, and older versions keep
            // the window as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.base_black_tinge));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        this.webView.addJavascriptInterface(this, "jsbridge");
    }
}

/*
 * Receives a URI intent and passes it on to BanmaRouter.jumpByUrl only when the referer_source
 * extra equals openSchemeJsHandler and the URI string has the expected prefix. Every path past the
 * patch check ends in finish(), so the activity does nothing beyond this dispatch. Requests with
 * no URI or from another referer are only logged.
 */
package com.meituan.banma.router.banma;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KnbRouterActivity extends Activity {
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11074311)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11074311);
            return;
        }
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        //判断referer参数来源是不是openSchemeJsHandler
        if (uri != null) {
            String refererSource = getIntent().getStringExtra("referer_source");
            if ("openSchemeJsHandler".equals(refererSource)) {

                String dynamicSchema = uri.toString();
                Logger2.debug("KnbRouterActivity", "schema:" + dynamicSchema);
                // An empty string ends the activity here without routing anything.
                if (TextUtils.isEmpty(dynamicSchema)) {
                    finish();
                    return;
                }
                // Only URLs under the app's own scheme and host are forwarded to BanmaRouter; others
                // are dropped.
                if (dynamicSchema.startsWith("rider://peisong.example")) {
                    BanmaRouter.jumpByUrl(dynamicSchema, null);
                    finish();
                } else {
                    finish();
                }
                return;
            }
        }
        // Reached when uri is null or the referer differs. A URI sent with no referer logs "uri ==
        // null？false,referer_source:null".
        Logger2.debug("KnbRouterActivity","uri == null？" + (uri == null) + ",referer_source:" + getIntent().getStringExtra("referer_source"));
        finish();
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}

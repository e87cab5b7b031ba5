// Stand-in for the passport (sign-in) SDK's third-party login: neither the WeChat nor the QQ SDK is
// here, so no OAuth screen can be started (null) and no result comes back.
package com.meituan.passport.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class OAuthUtils {
    public static Intent getOAuthIntent(String type) {
        return null;
    }

    public static void handleActivityResult(Fragment fragment, String from, int requestCode, int resultCode, Intent data) {
    }
}

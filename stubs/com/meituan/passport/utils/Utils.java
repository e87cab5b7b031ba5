// Stand-in for the passport (sign-in) SDK's page helpers: dp to px, the term text (kept as it is;
// the SDK's per-operator wording isn't here), and whether WeChat or QQ is installed.
package com.meituan.passport.utils;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

public class Utils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String formatTermText(Context context, String text, String operatorType) {
        return text;
    }

    public static boolean isWeixinAvailable() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQQAvailable() {
        return isInstalled("com.tencent.mobileqq");
    }

    private static boolean isInstalled(String packageName) {
        return ContextSingleton.getInstance().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}

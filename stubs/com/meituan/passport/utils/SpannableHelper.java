// Stand-in for the passport (sign-in) SDK's term text links: the agreements' pages are the SDK's and
// not here, so the term text stays plain.
package com.meituan.passport.utils;

import android.widget.TextView;

public class SpannableHelper {
    public static void setSpannable(TextView textView) {
    }
}

// Stand-in for the passport (sign-in) SDK's link movement method: the platform's, so the term
// text's links take taps.
package com.meituan.passport;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public class PassportLinkMovementMethod {
    public static MovementMethod getInstance() {
        return LinkMovementMethod.getInstance();
    }
}

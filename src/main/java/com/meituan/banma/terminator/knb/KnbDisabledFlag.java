/*
 * Implements s.c with an a() that always returns false, which makes KnbConfigProvider.i() choose
 * its second string.
 */
package com.meituan.banma.terminator.knb;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.android.knb.s;

public class KnbDisabledFlag implements s.c {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KnbDisabledFlag() {
    }

    @Override
    public boolean a() {
        return false;
    }
}

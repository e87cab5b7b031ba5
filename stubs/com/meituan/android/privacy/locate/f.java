// Stand-in for the privacy SDK's checked location source (com.meituan.android.privacy.locate.f): no
// location SDK fix is kept here, so the last location asked for under a token is none.
package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

public class f {
    private static final f instance = new f();

    public static f a() {
        return instance;
    }

    public MtLocation a(String token) {
        return null;
    }
}

// Stand-in for the singleton SDK's user-center singleton (com.meituan.android.singleton.j): the
// passport user center of the application.
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;

public class j {
    public static UserCenter a() {
        return UserCenter.getInstance(h.context);
    }
}

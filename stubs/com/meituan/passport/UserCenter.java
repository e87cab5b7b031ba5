// Stand-in for the passport (sign-in) SDK's user center, with only what the start calls: no one is
// signed in here, so the user id is -1 until the passport part's sign-in stand-in sets one.
package com.meituan.passport;

import android.content.Context;

public class UserCenter {
    private static UserCenter instance;
    public long userId = -1L;

    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UserCenter();
        }
        return instance;
    }

    public long getUserId() {
        return userId;
    }
}

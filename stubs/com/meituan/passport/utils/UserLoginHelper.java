// Stand-in for the passport (sign-in) SDK's login completion: the user becomes UserCenter's signed-in
// user, and the login page closes after the given delay when asked to.
package com.meituan.passport.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

public class UserLoginHelper {
    public static void completeLogin(User user, Activity activity, int delayMillis, boolean finish) {
        UserCenter.getInstance(activity).loginSuccess(user);
        if (finish) {
            new Handler(Looper.getMainLooper()).postDelayed(activity::finish, delayMillis);
        }
    }
}

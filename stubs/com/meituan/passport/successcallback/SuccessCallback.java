// Stand-in for the passport (sign-in) SDK's login success callback: told the signed-in result for the
// page's fragment or activity.
package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class SuccessCallback<T> {
    public final Fragment fragment;
    /** Set where a page asks for the extra success report; none does here. */
    public boolean reportExtraSuccess;

    public SuccessCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onLoginSuccess(T result, Fragment fragment);

    public abstract void onLoginSuccess(T result, FragmentActivity activity);
}

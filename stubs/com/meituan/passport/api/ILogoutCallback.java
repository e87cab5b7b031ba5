// Stand-in for the passport (sign-in) SDK: the answer of a sign-out request.
package com.meituan.passport.api;

public interface ILogoutCallback {
    void onSuccess();

    void onFailed();
}

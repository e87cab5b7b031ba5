/*
 * Carries a one-key login request's token, appId and sign as RequestParam values on top of the
 * inherited BaseRequest fields; RestrictTo limits use to the library group.
 */
package com.meituan.passport.onekeylogin.model;

import android.support.annotation.RestrictTo;

import com.meituan.passport.clickaction.RequestParam;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.robust.ChangeQuickRedirect;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OneKeyLoginRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RequestParam<String> token;
    public RequestParam<String> appId;
    public RequestParam<String> sign;
}

/*
 * Result type of isDXSDKLogin; the adaptor's implementation sets isLogin and hands it to
 * onSuccess.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class IsDXSDKLoginResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否登录SDK
    public boolean isLogin;
}

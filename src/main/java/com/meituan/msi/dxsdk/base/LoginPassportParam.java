/*
 * Request for loginPassport; token and passport are both declared required, and the class adds no
 * checks of its own beyond these annotations.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LoginPassportParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    // passport login token
    @MsiParamChecker(required = true)
    public String token;
    // 当前用户信息
    @MsiParamChecker(required = true)
    public String passport;
}

/*
 * Result of registerDXSDKEvent; idIMEvent is a string the implementation sets before calling
 * onSuccess.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class RegisterDXSDKEventResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String idIMEvent;
}

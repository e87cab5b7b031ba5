/*
 * Result of openDXSDKEvent; result is an untyped Object the implementation fills freely.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class OpenDXSDKEventResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Object result;
}

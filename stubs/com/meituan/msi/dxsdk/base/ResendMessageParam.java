// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.ResendMessageParam): the request bean of "dxsdk.resendMessage".
// It names the kept message to send again by its uuid; it travels as JSON to the IM bridge.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ResendMessageParam {
    @MsiParamChecker(required = true)
    public String uuid;
}

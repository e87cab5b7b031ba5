// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetMessageByUUIDParam): the request bean of "dxsdk.getMessageByUUID".
// It names the message by its uuid; it travels as JSON to the IM bridge.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetMessageByUUIDParam {
    @MsiParamChecker(required = true)
    public String uuid;
}

// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetVcardParam): the request bean of "dxsdk.getVcard".
// It names the user by uid; it travels as JSON to the IM bridge.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetVcardParam {
    @MsiParamChecker(required = true)
    public String uid;
}

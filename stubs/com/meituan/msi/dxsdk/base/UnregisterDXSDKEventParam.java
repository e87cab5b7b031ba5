// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.UnregisterDXSDKEventParam): the request bean of "dxsdk.unregisterDXSDKEvent".
// It names the subscription (idIMEvent, as registerDXSDKEvent answers it); it travels as JSON.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class UnregisterDXSDKEventParam {
    /** The id registerDXSDKEvent answered. */
    public String idIMEvent;
}

// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.SendMessageParam): the request bean of "dxsdk.sendMessage".
// It names the session (SessionParam); it travels as JSON to the IM bridge.
// A text message (msgType 1): its text and ext (the extension as JSON text; the bridge renames it extension).
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SendMessageParam extends SessionParam {
    public int msgType = 1;
    public String text;
    public String ext;
}

// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.SendMessageResponse): the response bean of "dxsdk.sendMessage".
// The message sent, as the IM bridge writes it (ProtoJsonConverter.messageToJson).
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SendMessageResponse {
    public com.google.gson.JsonObject message;
}

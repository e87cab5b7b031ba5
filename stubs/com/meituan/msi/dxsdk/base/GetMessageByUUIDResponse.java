// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetMessageByUUIDResponse): the response bean of "dxsdk.getMessageByUUID".
// The message as the IM bridge writes it (ProtoJsonConverter.messageToJson).
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetMessageByUUIDResponse {
    public com.google.gson.JsonObject message;
}

// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetMessagesResponse): the response bean of "dxsdk.getMessages".
// The session's messages, oldest first, as the IM bridge writes them.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetMessagesResponse {
    public com.google.gson.JsonArray messages;
}

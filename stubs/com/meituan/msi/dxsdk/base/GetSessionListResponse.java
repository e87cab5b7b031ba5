// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetSessionListResponse): the response bean of "dxsdk.getSessionList".
// The sessions, the latest first, as the IM bridge writes them (ProtoJsonConverter.sessionsToJson).
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetSessionListResponse {
    public com.google.gson.JsonArray sessions;
}

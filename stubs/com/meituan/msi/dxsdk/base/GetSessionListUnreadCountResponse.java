// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetSessionListUnreadCountResponse): the response bean of "dxsdk.getSessionListUnreadCount".
// The received messages of all sessions not read yet.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetSessionListUnreadCountResponse {
    public int unreadCount;
}

// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetSessionListUnreadCountParam): the request bean of "dxsdk.getSessionListUnreadCount".
// No code of the app names its fields; it travels as JSON between the page and the IM bridge.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetSessionListUnreadCountParam {
}

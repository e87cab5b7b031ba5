// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetMyDXUidResponse): the response bean of "dxsdk.getMyDXUid".
// Its uid is the signed-in IM user's id (as text); it travels as JSON between the page and the IM bridge.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetMyDXUidResponse {
    public String uid;
}

// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetVcardResponse): the response bean of "dxsdk.getVcard".
// The user's uid and name.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetVcardResponse {
    public String uid;
    public String name;
}

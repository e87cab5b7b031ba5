// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.DeleteSessionParam): the request bean of "dxsdk.deleteSession".
// It names the session (SessionParam); it travels as JSON to the IM bridge.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class DeleteSessionParam extends SessionParam {
}

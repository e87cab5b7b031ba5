// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.GetMessagesParam): the request bean of "dxsdk.getMessages".
// It names the session (SessionParam); it travels as JSON to the IM bridge.
// st/et bound the message times (ms; 0: no bound; the bridge renames them start/end), limit the count (0: all).
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetMessagesParam extends SessionParam {
    public long st;
    public long et;
    public int limit;
}

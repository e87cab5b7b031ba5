// Stand-in for the MSI (unified container API) SDK: the work an IPC call runs in the main process
// (com.meituan.msi.api.ipc.a): its param, and its answer for that param.
package com.meituan.msi.api.ipc;

import com.meituan.msi.bean.b;

public interface a<P, R> {
    P b();

    b<R> a(P param);
}

// Stand-in for the MSI (unified container API) SDK: the context IPC calls are made from
// (com.meituan.msi.util.ipc.a): MSI's application.
package com.meituan.msi.util.ipc;

import android.content.Context;

public class a {
    public static Context a() {
        return com.meituan.msi.b.getApplication();
    }
}

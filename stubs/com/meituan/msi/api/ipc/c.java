// Stand-in for the MSI (unified container API) SDK: runs an IPC call in the main process
// (com.meituan.msi.api.ipc.c). The app runs in one process here, so the work runs in place; a failed
// answer reaches the caller with code 500 and its message.
package com.meituan.msi.api.ipc;

import android.content.Context;

import com.meituan.msi.bean.b;

public class c {
    public static <P, R> void a(Context context, a<P, R> work, d<R> caller) {
        b<R> answer = work.a(work.b());
        if (answer == null || answer.failed) {
            caller.a(500, answer == null ? "no answer" : answer.message);
        } else {
            caller.a(answer.data);
        }
    }
}

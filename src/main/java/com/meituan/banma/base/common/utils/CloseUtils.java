package com.meituan.banma.base.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;

/**
 * Closes streams where a failure to close is of no use to the caller.
 */
public class CloseUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void closeQuietly(Closeable closeable) {
        Object[] objArr = {closeable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6609545)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6609545);
            return;
        }
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // Nothing to do: the stream is given up either way.
        }
    }
}

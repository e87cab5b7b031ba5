/*
 * Bridges the common LogHandler interface to Logger2. Error reports with a throwable go to
 * errorWithStack, and leveled messages go to print with the level, tag and message passed through
 * unchanged. Both methods first let PatchProxy divert the call to a patch.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：转发日志。
 * 将日志转发到 Logger2 工具类进行记录。
 */
public class LogForwarder implements com.meituan.banma.base.common.log.LogHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void logError(String tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13861318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13861318);
        } else {
            Logger2.errorWithStack(tag, throwable);
        }
    }

    @Override
    public void logPrintln(int level, String tag, String message) {
        // The level is boxed because the patch dispatch takes every argument as an element of an
        // Object array.
        Object[] objArr = {Integer.valueOf(level), tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16688268)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16688268);
        } else {
            Logger2.print(level, tag, message);
        }
    }
}

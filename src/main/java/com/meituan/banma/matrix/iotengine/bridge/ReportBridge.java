/*
 * Exposes report, which sends one string payload through LinkFacade.reportData inside a Runnable
 * handed to ThreadUtils.execute, then returns null. The other arguments to reportData, false, 1
 * and "20", are the same on every call. This class does not override getDefault.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(final Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 286967)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 286967);
        }
        // Exactly one string argument is allowed; apart from its type, the payload's content is
        // not checked.
        return args != null && args.length == 1 && args[0] instanceof String;
    }

    @Override
    public Object invoke(final Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 7473175)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 7473175);
        }
        // The report is wrapped in a Runnable for ThreadUtils.execute. invoke always returns null
        // and never passes on any outcome from reportData.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The anonymous Runnable captures args, which is why the parameter is declared
                // final. The cast relies on checkArgs having accepted a String.
                LinkFacade.reportData(false, 1, "20", (String) args[0]);
            }
        });
        return null;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2683399)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2683399);
        }
        return "report";
    }
}

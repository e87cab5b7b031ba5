/*
 * Lets engine scripts report a data record. isArgsValid requires exactly four arguments of fixed
 * types. execute unpacks them and hands the report to LinkFacade on MatrixExecutorService, so the
 * caller is not held up by the report itself.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对外暴露通用数据上报能力
 */
public class DataReportBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isArgsValid(Object[] args) {
        Boolean bool;
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 575574)) {
            bool = (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 575574);
        } else {
            // Order matters: a Boolean success flag, a Number source, then two Strings for
            // business name and payload. Any other arity or type fails the whole check.
            bool = args != null && args.length == 4 && (args[0] instanceof Boolean) && (args[1] instanceof Number) && (args[2] instanceof String) && (args[3] instanceof String);
        }
        return bool.booleanValue();
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 9297803)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 9297803);
        }
        final boolean realTimeSuccess = (Boolean) args[0];
        // Any Number is accepted, so a Double such as 2.7 is truncated to 2 by intValue.
        final int fetchFrom = ((Number) args[1]).intValue();
        final String bizName = (String) args[2];
        final String fetchData = (String) args[3];
        // The values are copied into final locals first because the anonymous Runnable captures
        // them. execute returns null without waiting for the report, so the script never learns
        // whether reporting succeeded.
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                LinkFacade.reportData(realTimeSuccess, fetchFrom, bizName, fetchData);
            }
        });
        return null;
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6467654) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6467654) : "ioTDataReport";
    }
}

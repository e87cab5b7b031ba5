/*
 * Drainage version of the ioTDataReport engine function. It checks a four-argument call, offsets
 * the string id by 1000000, and hands the report to MatrixExecutorService so the caller returns
 * null without waiting. The Boolean and Number arguments are type-checked but not used.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.sankuai.common.utils.NumberParser;

/**
 * 引流模型的ioTDataReport，在异步线程中上报数据
 */
public class DrainageIotDataReport extends BaseIotFunction{
    @Override
    public String getName() {
        return "ioTDataReport";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 4) {
            return false;
        }

        if ((args[0] instanceof Boolean) &&
                (args[1] instanceof Number) &&
                (args[2] instanceof String) &&
                (args[3] instanceof String)) {
            return true;
        }
        return false;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        // The id is parsed with -1 as its default, then offset: "25" becomes "1000025", and an
        // unparsable id becomes "999999".
        String id = String.valueOf(NumberParser.parseInt((String) args[2], -1) + 1000000);
        String data = (String) args[3];

        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The first two report parameters are fixed at false and 5, whatever args[0] and
                // args[1] held.
                LinkFacade.reportData(false, 5, id, data);
            }
        });

        return null;
    }
}

/*
 * Drainage version of matrixEventReport: it accepts a single String argument and then reports
 * nothing, always returning false.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

/**
 * 引流模型的matrixEventReport，只校验参数，不执行上报
 */
public class DrainageMatrixEventReport extends BaseIotFunction{
    @Override
    public String getName() {
        return "matrixEventReport";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // Null or any count other than one argument is rejected.
        if (args == null || args.length != 1) {
            return false;
        }

        if ((args[0] instanceof String)) {
            return true;
        }
        return false;
    }

    @Override
    public Object execute(Object[] args) {
        //不使用
        return false;
    }
}

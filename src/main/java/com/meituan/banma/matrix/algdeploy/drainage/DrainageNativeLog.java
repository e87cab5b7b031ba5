/*
 * Drainage version of nativeLog: maps a numeric priority to a Logger2 level and writes the text
 * under a tag prefixed with "_drainage_". Returns whether the priority matched a known level.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

/**
 * 引流模型的nativeLog走这个日志方法
 *
 *  第1个参数是优先级
 *  第2个参数是tag
 *  第3个是内容
 */
public class DrainageNativeLog extends BaseIotFunction{
    @Override
    public String getName() {
        return "nativeLog";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 3) {
            return false;
        }

        // The third argument is not type-checked; String.valueOf turns any value, including null,
        // into text.
        if ((args[0] instanceof Number) && (args[1] instanceof String)) {
            return true;
        }
        return false;
    }

    @Override
    public Object execute(Object[] args) {
        int level = ((Number) args[0]).intValue();
        String tag = "_drainage_" + args[1];
        String log = String.valueOf(args[2]);
        // Priorities 2 to 6 map to verbose, info, info, warn and error, with 4 using the array
        // overload as 2 does. A priority of 3.9 truncates to 3 and logs at info, while 7 logs
        // nothing and returns false.
        switch (level) {
            case 2:
                com.meituan.banma.base.common.log.Logger2.verbose(tag, new String[]{log});
                return true;
            case 3:
                com.meituan.banma.base.common.log.Logger2.info(tag, log);
                return true;
            case 4:
                com.meituan.banma.base.common.log.Logger2.info(tag, new String[]{log});
                return true;
            case 5:
                com.meituan.banma.base.common.log.Logger2.warn(tag, log);
                return true;
            case 6:
                com.meituan.banma.base.common.log.Logger2.error(tag, log);
                return true;
        }
        return false;
    }
}

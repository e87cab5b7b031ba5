// Stand-in for the MMP mini-program engine SDK: whether the engine runs in the host's main process.
package com.meituan.mmp.lib.mp;

import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.common.utils.ProcessUtils;

public class ProcessUtil {
    public static boolean isMainProcess() {
        return ProcessUtils.isMainProcess(MMPEnvHelper.getContext());
    }
}

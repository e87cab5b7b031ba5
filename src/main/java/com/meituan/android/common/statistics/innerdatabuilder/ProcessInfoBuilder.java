/*
 * Moves process-related fields out of the base info's "val_lab" object into the report and fills
 * in a process name and sub-process flag, reached through one lazily built shared instance.
 */
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import com.meituan.android.common.statistics.utils.LogUtil;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;

public class ProcessInfoBuilder extends BaseBuilder {

    /**
     * The holder class is loaded on the first call, so the JVM builds the single instance then,
     * thread-safely.
     */
    public static ProcessInfoBuilder getInstance() {

        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean checkIfNeedReport() {
        return mNeedReport;
    }

    @Override
    public void onProcessData(final Context context, final JSONObject baseInfo, final JSONObject customInfo, final JSONObject envInfo, final long processStartTime) {

        if (customInfo == null) {
            return;
        }
        try {
            // Move process related fields out of val_lab into the report
            JSONObject val_lab = baseInfo.optJSONObject("val_lab");
            if (val_lab != null) {
                // remove() takes the key out of val_lab even when its type is wrong, so such
                // values are dropped rather than moved.
                Object fromChildProcObj = val_lab.remove("from_child_proc");
                if (fromChildProcObj instanceof Integer) {
                    customInfo.put("from_child_proc", fromChildProcObj);
                }
                Object processNameObj = val_lab.remove("process");
                if (processNameObj instanceof String) {
                    customInfo.put("pn", processNameObj);
                }

                Object mreqId = val_lab.remove("mreq_id");
                if(mreqId instanceof String){

                    // Unlike the other fields, mreq_id moves to the top level of baseInfo rather
                    // than into customInfo.
                    baseInfo.put("mreq_id", mreqId);
                }
            }

            // A name taken from val_lab wins; the current process name is only a fallback.
            if (!customInfo.has("pn")) {
                customInfo.put("pn", ProcessUtils.getCurrentProcessName(context));
            }

            if (!ProcessUtils.isMainProcess(context)) {
                customInfo.put("from_independent_sub_process", 1);
            }
        } catch (Exception e) {
            // A null baseInfo also ends here; fields moved before the failure stay moved.
            LogUtil.logE(e);
        }
    }

    private static class SingletonHolder {
        public static final ProcessInfoBuilder INSTANCE = new ProcessInfoBuilder();
    }
}

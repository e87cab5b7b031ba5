/*
 * Describes one operation entry: its name, definition, OS bitmask, supported version and
 * explanation, plus an ExecuteInfo with a call count. compareTo sorts entries by supportVersion
 * through VersionUtil.compareVersion, with the highest version first.
 */
package com.meituan.banma.matrix.verify.bean;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.banma.matrix.verify.util.VersionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class OpDetail implements Comparable<OpDetail> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name; // 操作名称
    public String define;
    public int supportOs; // 位掩码, 默认 3
    public String supportVersion;
    public String supportTime;
    public String opExplain;
    public ExecuteInfo executeInfo; // 执行信息

    public OpDetail(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 876864)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 876864);
            return;
        }
        this.define = "";
        this.supportOs = 3;
        // Unlike FeatureDetail, nothing here derives this version from other fields, so the
        // default is kept unless assigned.
        this.supportVersion = "7.3.0";
        this.supportTime = "";
        this.opExplain = "";
        // executeInfo is created here, so a newly built entry never has it null.
        this.executeInfo = new ExecuteInfo();
        this.name = name;
    }

    @Override
    public int compareTo(@NonNull OpDetail o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 12567175)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 12567175);
        }
        // o comes first, so the order is descending; for example "7.3.0" sorts before "6.0.0".
        return VersionUtil.compareVersion(o.supportVersion, supportVersion);
    }

    @Keep
    public static class ExecuteInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int callNum;

        public ExecuteInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5754385)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5754385);
                return;
            }
            // A new ExecuteInfo starts with a call count of 1, not 0.
            this.callNum = 1;
        }
    }
}

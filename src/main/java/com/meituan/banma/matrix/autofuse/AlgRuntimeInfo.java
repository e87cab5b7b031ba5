/*
 * Holds one model version's runtime counters and last-error messages, turns them into percentage
 * ratios, and builds instances either fresh or from a JSON string. Each counter pairs with a
 * denominator: crashes and ANRs are measured against starts, task errors and timeouts against
 * tasks, and bridge errors against bridge calls. Every method first checks changeQuickRedirect,
 * and when PatchProxy.isSupport accepts the call, it returns PatchProxy.accessDispatch's result
 * instead of running its own body.
 */
package com.meituan.banma.matrix.autofuse;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class AlgRuntimeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String modelKey;
    public String modelVersion;
    public String appVersion;
    public String deviceType;
    public String deviceBrand;

    // 模型启动次数
    public long algStartNum;

    // 任务总数
    public long taskNum;

    // 出现native crash的次数
    public long nativeCrashNum;
    // 最后一次native crash的信息
    public String lastNativeCrashInfo;

    // 出现native anr的次数
    public long nativeAnrNum;
    // 最后一次native anr的信息
    public String lastNativeAnrInfo;

    // 出现的任务错误次数
    public long taskErrorNum;
    // 最后一次任务错误的信息
    public String lastTaskErrorInfo;

    // 出现模型错误的次数
    public long modelErrorNum;
    // 最后一次模型错误的信息
    public String lastModelErrorInfo;

    // 出现的任务超时次数
    public long taskTimeoutNum;
    // 最后一次任务超时的信息
    public String lastTaskTimeoutInfo;

    // 桥接调用总次数
    public long bridgeCallNum;
    // 桥接调用错误次数
    public long bridgeCallErrorNum;
    // 最后一次桥接调用的错误信息
    public String lastBridgeCallErrorInfo;

    public int fused;

    /**
     * Gives native crashes per start as a percentage. For example, 3 crashes over 60 starts gives
     * 3 * 100.0 / 60 = 5.0, and the 100. literal forces floating-point division. The value is not
     * capped, so more crashes than starts gives more than 100.
     */
    public double crashRatio() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15307984)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15307984);
        }
        // With no recorded starts there is nothing to divide by, so any crash at all reports the
        // maximum of 100 and no crash reports 0.
        if (algStartNum == 0) {
            if (nativeCrashNum > 0) return 100;
            return 0;
        }
        return nativeCrashNum * 100. / algStartNum;
    }

    public double anrRatio() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10511494)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10511494);
        }
        // Follows the same zero-start rule as crashRatio: any ANR with no starts counts as 100.
        if (algStartNum == 0) {
            if (nativeAnrNum > 0) return 100;
            return 0;
        }
        return nativeAnrNum * 100. / algStartNum;
    }

    public double taskErrorRatio() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14581031)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14581031);
        }
        // With no tasks this returns 0, unlike crashRatio, which reports 100 when its numerator is
        // non-zero.
        if (taskNum == 0) return 0;
        return taskErrorNum * 100. / taskNum;
    }

    public double taskTimeoutRatio() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6375841)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6375841);
        }
        if (taskNum == 0) return 0;
        return taskTimeoutNum * 100. / taskNum;
    }

    public double bridgeCallErrorRatio() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8508933)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8508933);
        }
        // Zero bridge calls gives 0; otherwise, for example, 2 errors in 50 calls gives 4.0.
        if (bridgeCallNum == 0) return 0;
        return bridgeCallErrorNum * 100. / bridgeCallNum;
    }

    public static AlgRuntimeInfo initAlgRuntimeInfo(String modelKey, String modelVersion) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{modelKey, modelVersion}, null, changeQuickRedirect, 741261)) {
            return (AlgRuntimeInfo) PatchProxy.accessDispatch(new Object[]{modelKey, modelVersion}, null, changeQuickRedirect, 741261);
        }
        // Every counter starts at zero and every other string field stays null; only the key and
        // version are set.
        AlgRuntimeInfo algRuntimeInfo = new AlgRuntimeInfo();
        algRuntimeInfo.modelKey = modelKey;
        algRuntimeInfo.modelVersion = modelVersion;

        return algRuntimeInfo;
    }

    public static AlgRuntimeInfo loadFromString(String json) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 9362212)) {
            return (AlgRuntimeInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 9362212);
        }
        // A null or empty string, which is what AlgTracker reads when nothing is stored, yields
        // null so that the caller can fall back to initAlgRuntimeInfo.
        if (TextUtils.isEmpty(json)) return null;
        return JsonUtils.fromJson3(json, AlgRuntimeInfo.class);
    }
}

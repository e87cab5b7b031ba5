/*
 * Describes one feature entry: its key, descriptive strings, an OS bitmask and a list of per-OS
 * version maps. initSupportVersion turns supportSystems into a single supportVersion string, and
 * compareTo sorts entries by that string through VersionUtil.compareVersion. Call
 * initSupportVersion after supportSystems is filled and before sorting; otherwise the constructor
 * default is what gets compared.
 */
package com.meituan.banma.matrix.verify.bean;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.banma.matrix.verify.util.VersionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

@Keep
public class FeatureDetail implements Comparable<FeatureDetail> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String featureKey;
    public String dataType;
    public String produceRule;
    public int produceFrequency;
    public String source;
    public String supportTime;
    public int supportOs; // 位掩码, 默认 3
    public List<Map<String, Object>> supportSystems; // 支持的os和版本
    public String featureExplain;
    public String extra;
    public String supportVersion;

    public FeatureDetail(String featureKey) {
        // When a patch is registered in changeQuickRedirect, the call goes to it and none of the
        // defaults below are set.
        if (PatchProxy.isSupport(new Object[]{featureKey}, this, changeQuickRedirect, 6352186)) {
            PatchProxy.accessDispatch(new Object[]{featureKey}, this, changeQuickRedirect, 6352186);
            return;
        }
        this.featureKey = "";
        this.supportOs = 3;
        // This default stays until initSupportVersion replaces it.
        this.supportVersion = "6.2.0";
        this.dataType = "";
        this.produceRule = "";
        this.source = "";
        this.supportTime = "";
        this.featureExplain = "";
        this.extra = "";
        this.featureKey = featureKey;
    }

    @Override
    public int compareTo(@NonNull FeatureDetail o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 11213848)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 11213848);
        }
        // The arguments are swapped, so higher versions sort first: this "6.2.0" against o "7.0.0"
        // gives a positive result, which puts o ahead.
        return VersionUtil.compareVersion(o.supportVersion, supportVersion);
    }

    public void initSupportVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 116840)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 116840);
            return;
        }
        // A null or empty list clears supportVersion to "" rather than keeping the default.
        if (supportSystems == null || supportSystems.size() == 0) {
            supportVersion = "";
            return;
        }
        // 取 os 为 1 的条目的版本
        for (Map<String, Object> system : supportSystems) {
            // The instanceof Number check also matches parsed numbers such as a Double 1.0. If no
            // entry has os 1, the previous supportVersion is kept.
            if (system.get("os") instanceof Number
                    && ((Number) system.get("os")).intValue() == 1) {
                supportVersion = (String) system.get("version");
                break;
            }
        }
    }
}

/*
 * Holds one verification snapshot: flags and identifiers, five sets of keys, and the FeatureDetail
 * and OpDetail lists. The constructor makes sure none of these collections or strings is null.
 */
package com.meituan.banma.matrix.verify.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VerifyBundle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enabled;
    public int schemaVersion;
    public String appVersion;
    public String reportId;
    public Set<String> featureKeys;
    public Set<String> opKeys;
    public Set<String> excludedKeys;
    public Set<String> pendingKeys;
    public Set<String> uploadedKeys;
    public List<FeatureDetail> featureDetails;
    public List<OpDetail> opDetails;

    public VerifyBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14575774)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14575774);
            return;
        }
        // Every set and list starts empty and appVersion and reportId start as "", so callers can
        // add to them or read them without null checks. enabled stays false and schemaVersion
        // stays 0 by Java defaults.
        this.featureKeys = new HashSet<>();
        this.opKeys = new HashSet<>();
        this.excludedKeys = new HashSet<>();
        this.pendingKeys = new HashSet<>();
        this.uploadedKeys = new HashSet<>();
        this.featureDetails = new ArrayList<>();
        this.opDetails = new ArrayList<>();
        this.appVersion = "";
        this.reportId = "";
    }

}

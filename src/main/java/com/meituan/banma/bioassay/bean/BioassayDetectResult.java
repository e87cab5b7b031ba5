/*
 * Collects the outcome of a whole liveness check: per-action results, best-image data, the pass
 * flag, model and SDK versions, and total time.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BioassayDetectResult extends BaseBean {
    public static final int FALSE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TRUE = 1;
    public List<ActionDetectResult> actionDetectResultList;
    public List<BestImageData> bestImageAnalyzeDataList;
    public int liveDetectPass;
    public String liveDetectModelVersion;
    public String liveDetectSDKVersion;
    public int totalTime;

    /**
     * Only the exact value TRUE (1) counts as passed; 0 or any other int gives false.
     */
    public boolean isLiveDetectPassed() {
        return this.liveDetectPass == TRUE;
    }
}

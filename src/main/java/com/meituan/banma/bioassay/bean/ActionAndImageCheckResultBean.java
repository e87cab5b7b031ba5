/*
 * Flat data holder for a combined check result: live-detection pass flag and versions,
 * face-comparison pass flag, score and model version, best-image score and data, action results as
 * a JSON string, face image URL, device type, overall pass flag and total time.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ActionAndImageCheckResultBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String actionResultVOListJSON;
    public String bestImageAnalyzeDataJSON;
    public double bestImageScore;
    public String faceCompareModelVersion;
    public String faceImageUrl;
    public int faceComparePass;
    public double faceCompareScore;
    public String mobileType;
    public int passALL;
    public int totalTime;
    public String liveDetectSDKVersion;
    public int liveDetectPass;
    public String liveDetectModelVersion;
}

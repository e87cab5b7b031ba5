/*
 * Carries one delivery-judgement record for a waybill as a public-field bean extending BaseBean,
 * whose constructor only presets the WiFi similarity.
 */
package com.meituan.banma.matrix.waybill.data;

import android.support.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DeliveryJudgeReportBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long waybillId;
    public long collectTimestamp;
    public int operateType;
    public int modelJudgeState;
    public int wifiJudgeState;
    public int arriveDestination;
    public int isolate;
    public double wifiSimilarity;
    public String experimentId;

    public String judgeDetail;

    public int environmentType;

    public DeliveryJudgeReportBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered patch replaces the constructor body, and in that case the -1.0 default
        // below is not applied.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7763792)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7763792);
            return;
        }
        // Starts at -1.0 so that a similarity never filled in reads differently from a computed
        // 0.0.
        this.wifiSimilarity = -1.0;
    }
}

/*
 * Holds the analysis data and score for one best captured image, tagged with an int type code.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BestImageData extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bestImageAnalyzeData;
    public double bestImageScore;
    public int type;
}

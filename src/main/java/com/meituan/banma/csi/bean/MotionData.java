/*
 * Three orientation angles as doubles, alpha, beta and gamma, one per axis as the field comments
 * describe.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class MotionData extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;


    public double alpha;// Oz轴，手机有充电口的那侧为y轴,平放时左右为X
    public double beta;// y轴，
    public double gamma;// z轴方向，垂直屏幕向外
}

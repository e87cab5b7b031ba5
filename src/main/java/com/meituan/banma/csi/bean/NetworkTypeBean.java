package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Network type, given as one of the text labels listed in the field comment.
 */
public class NetworkTypeBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * WIFI: WiFi网络;  2G: 2G网络;
     * 3G: 3G网络;  4G: 4G网络; unknown: 未知网络
     */
    public String networkType;
}

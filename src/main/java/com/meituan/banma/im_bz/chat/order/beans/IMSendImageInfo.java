/*
 * Holds one image to be sent in a chat message: the arrival photo, the algorithm's audit result
 * for it, and the local path of the chosen picture.
 */
package com.meituan.banma.im_bz.chat.order.beans;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 发送图片消息实体 封装相关信息
 */
public class IMSendImageInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 到达照片
    public String arriveImage;

    // 凭证图算法判断结果
    public String auditInfo;

    // 选择照片本地图片
    public String localUrl;

}

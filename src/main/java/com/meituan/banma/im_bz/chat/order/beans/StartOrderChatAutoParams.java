/*
 * Holds content that is applied automatically on entering an order chat; OrderSessionParams and
 * StartOrderChatParams each carry one as autoParams.
 */
package com.meituan.banma.im_bz.chat.order.beans;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 定义了启动聊天窗口时的输入参数和输出参数
 * 进入聊天时自动生成
 */
public class StartOrderChatAutoParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    //自动发送图片列表
    public List<IMSendImageInfo> autoSendImages;
    //自动发送文字信息
    public String autoSendText;
    // 进入聊天时自动填充的聊天快捷回复内容
    public String fillingMessage;
}

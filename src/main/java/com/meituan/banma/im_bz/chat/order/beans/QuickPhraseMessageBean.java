/*
 * One quick-reply phrase: its text, integer id and type, and a tag string. QuickPhraseCategoryBean
 * holds these in lists.
 */
package com.meituan.banma.im_bz.chat.order.beans;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 聊天快捷回复文案bean
 */
public class QuickPhraseMessageBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    public int messageId;
    public int messageType;
    public String tagContent;
}

/*
 * Groups quick-reply phrases under one category, with the category name, an integer type and the
 * list of phrase beans.
 */
package com.meituan.banma.im_bz.chat.order.beans;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 聊天快捷回复分类bean
 */
public class QuickPhraseCategoryBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String messageCategoryName;
    public int messageCategoryType;
    public List<QuickPhraseMessageBean> messageListView;
}

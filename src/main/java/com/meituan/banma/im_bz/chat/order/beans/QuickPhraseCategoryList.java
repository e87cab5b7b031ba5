/*
 * Top-level container holding the list of quick-reply categories, each carrying its own phrase
 * list.
 */
package com.meituan.banma.im_bz.chat.order.beans;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 分类集合bean
 */
public class QuickPhraseCategoryList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<QuickPhraseCategoryBean> categoryList;
}

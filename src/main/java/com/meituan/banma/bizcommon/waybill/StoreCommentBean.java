/*
 * A comment on a store: content and remark text, a selected option and a status as int codes, the
 * labels of the satisfied and unsatisfied buttons, and media both as plain picture URLs and as
 * PicVideoView items.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class StoreCommentBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String evaluateRemark;
    public List<String> picUrl;
    public List<PicVideoView> picVideoViewList;
    public String satisfiedButton;
    public String storeCommentContent;
    public int storeCommentSelectOption;
    public int storeCommentStatus;
    public String unSatisfiedButton;
}

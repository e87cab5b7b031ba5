/*
 * Bean holding a list of map note points, each a MapNoteInfo with its grouped signs.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MapNotePointInfoBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<MapNoteInfo> notePointList;
}

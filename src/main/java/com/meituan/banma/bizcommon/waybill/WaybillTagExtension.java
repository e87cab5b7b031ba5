/*
 * Carries extra data for a WaybillTagV2: two int star counts, a tag text and a list of label
 * names.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class WaybillTagExtension extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int fullHardStar;
    public int hardStar;
    public List<String> labelNameList;
    public String tagContent;
}

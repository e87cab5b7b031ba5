/*
 * Nests three levels of plain data holders with no behavior. The top bean holds a message, an int
 * popup field and an ExtendedTimeInfo. That info holds display strings, flags, a list of
 * ExtendedItem pairs of type and time descriptions, and an ArrayList of WaybillInfo entries. Each
 * WaybillInfo summarizes one waybill by id, sequence text, addresses, sender name, tags and an
 * added minute count.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class WaybillFetchResponseBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String errandBuyPayStatusBarMessage;
    public ExtendedTimeInfo extendedTimeInfo;
    public int extraExtendedTimePopup;

    public static class ExtendedItem extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String extendedTimeDesc;
        public String extendedTypeDesc;
    }

    public static class ExtendedTimeInfo extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean addedTime;
        public String content;
        public List<ExtendedItem> extendedItems;
        public String extendedItemsTitle;
        public String extraExtendedDesc;
        public int mealSlowVersion;
        public long reportWaybillId;
        public boolean showPopup;
        public String totalDesc;
        public String totalExtendedTimeDesc;
        /**
         * Typed as the concrete ArrayList, as is WaybillInfo.tags.
         */
        public ArrayList<WaybillInfo> waybillInfos;
    }

    public static class WaybillInfo extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int addMinute;
        public long ldtOrDeta;
        public String poiSeq;
        public String recipientAddress;
        public String senderAddress;
        public String senderName;
        public ArrayList<String> tags;
        /**
         * A long, matching the type of WaybillBean.id and reportWaybillId above.
         */
        public long waybillId;
    }
}

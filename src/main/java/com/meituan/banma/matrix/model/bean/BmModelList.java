/*
 * Container for a map of BmModelData keyed by string, a list of blacklist entries, and extra area
 * info for waybills. Each blacklist entry pairs a type code with a list of operator codes.
 * ExtraInfo holds the aoi list, and its get method looks up a waybill's Info by scanning that list
 * in order.
 */
package com.meituan.banma.matrix.model.bean;

import android.support.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class BmModelList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BlackItem> blackList;
    public ExtraInfo extraList;
    public Map<String, BmModelData> resultList;

    public static class BlackItem extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> operatorCodes;
        public int type;
    }

    @Keep
    public static class ExtraInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Info> aoi;

        /**
         * Returns the first Info whose waybillId equals the argument, so with duplicates the
         * earliest entry wins. Returns null when the list is null or empty or when nothing
         * matches. The cost is linear in the list size.
         */
        public Info get(long waybillId) {
            // If a patch is registered for this method through PatchProxy, its result replaces the
            // scan below.
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(waybillId)}, this, changeQuickRedirect, 13747004)) {
                return (Info) PatchProxy.accessDispatch(new Object[]{Long.valueOf(waybillId)}, this, changeQuickRedirect, 13747004);
            }
            if (this.aoi == null || this.aoi.size() == 0) {
                return null;
            }
            for (Info info : this.aoi) {
                if (info.waybillId == waybillId) {
                    return info;
                }
            }
            return null;
        }
    }

    @Keep
    public static class Info {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long aoiId;
        public String aoiInfo;
        public int deliPotFlag;
        public long shopAoiId;
        public String shopAoiInfo;
        public long waybillId;
    }
}

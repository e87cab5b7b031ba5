/*
 * Holds the waybill identifiers and source value for GetWaybillInfoForImRequest. getIdsParam turns
 * the ids list into a JSON string, which that request puts into its extras, and getSource supplies
 * the source value. ImWaybillInfoRequestParamId extends ImBzWaybillId with store and city fields
 * carried in each id entry.
 */
package com.meituan.banma.im_bz.request.waybill;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.request.base.ImApiParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ImWaybillInfoRequestParam extends ImApiParam {
    /**
     * Log tag used when JSON serialization of ids fails.
     */
    public static final String TAG = "ImWaybillInfoRequestParamIds";
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ImWaybillInfoRequestParamId> ids;
    /**
     * Set to 1 by the no-argument constructor; getSource returns 1 without reading this field.
     */
    public int source;

    public static class ImWaybillInfoRequestParamId extends ImBzWaybillId {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int cityId;
        public long platformPoiId;
        public String platformPoiIdStr;

        /**
         * Only the three base fields are set; cityId and platformPoiId stay 0 and platformPoiIdStr
         * stays null.
         */
        public ImWaybillInfoRequestParamId(String poiSeq, String logisticsOrderId, int platformId) {
            // Java requires super first, so the base fields are set even when a patch redirect
            // takes over the rest of the constructor.
            super(poiSeq, logisticsOrderId, platformId);
            Object[] args = {poiSeq, logisticsOrderId, new Integer(platformId)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 325894)) {
                PatchProxy.accessDispatch(args, this, redirect, 325894);
                return;
            }
        }

        public ImWaybillInfoRequestParamId(String poiSeq, String logisticsOrderId, int platformId, long platformPoiId, String platformPoiIdStr, int cityId) {
            super(poiSeq, logisticsOrderId, platformId);
            Object[] args = {poiSeq, logisticsOrderId, new Integer(platformId), new Long(platformPoiId), platformPoiIdStr, new Integer(cityId)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5948872)) {
                PatchProxy.accessDispatch(args, this, redirect, 5948872);
                return;
            }
            // These three fields are assigned only on the unpatched path.
            this.platformPoiId = platformPoiId;
            this.platformPoiIdStr = platformPoiIdStr;
            this.cityId = cityId;
        }
    }

    public ImWaybillInfoRequestParam() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9781996)) {
            PatchProxy.accessDispatch(args, this, redirect, 9781996);
        } else {
            // source starts at 1 unless a caller assigns another value later.
            this.source = 1;
        }
    }

    public ImWaybillInfoRequestParamId getFirstParamId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4127385)) {
            return (ImWaybillInfoRequestParamId) PatchProxy.accessDispatch(args, this, redirect, 4127385);
        } else if (this.ids == null || this.ids.isEmpty()) {
            return null;
        } else {
            return this.ids.get(0);
        }
    }

    public String getIdsParam() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1958863)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1958863);
        }
        try {
            // An absent or empty ids list gives the empty string without calling the JSON
            // serializer.
            if (this.ids == null || this.ids.isEmpty()) {
                return "";
            }
            return JsonUtils.toJson(this.ids);
        } catch (WrappedException e) {
            Logger2.error(TAG, e);
            return "";
        }
    }

    public int getSource() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11048895)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 11048895)).intValue();
        }
        getClass();
        // Returns the constant 1, the same value the constructor assigns to source.
        return 1;
    }
}

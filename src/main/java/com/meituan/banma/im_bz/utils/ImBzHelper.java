/*
 * Static helpers that decide how the IM layer treats a chat and fill a message's extension map
 * with waybill data. isSpecialPlatformOrder is the shared test (category 2 on channel 1025).
 * isSupportedMessage applies it to a message, isImAvailable applies it to the current IMUIManager
 * session, and fillMessageParams uses the message result to choose between two parameter key sets.
 * isSessionAvailable and isRemindableChannel read current session state instead. Each method first
 * offers the call to PatchProxy and returns the dispatched result whenever PatchProxy.isSupport
 * accepts it.
 */
package com.meituan.banma.im_bz.utils;

import android.content.Context;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.session.SessionHelper;

import java.util.HashMap;
import java.util.Map;

public class ImBzHelper {
    /**
     * Redirect passed to every PatchProxy check in this class; when PatchProxy.isSupport rejects a
     * call, the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSessionAvailable(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(args, null, redirect, 15482417)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 15482417)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            SessionHelper session = SessionHelper.b(context);
            // True only when the session, its c() value and SessionHelper.getSessionFragment(context) all exist and c().t()
            // holds; any missing piece yields false instead of throwing.
            if (!(session == null || session.c() == null || !session.c().t() || SessionHelper.getSessionFragment(context) == null)) {
                result = true;
            }
            return result;
        }
    }

    public static boolean isImAvailable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1667017)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 1667017)).booleanValue();
        }
        // Same channel/category rule as isSupportedMessage, applied to values read from IMUIManager
        // instead of a message.
        return isSpecialPlatformOrder(IMUIManager.getInstance().getCurrentSessionId().getChannel(), IMUIManager.getInstance().getCategory());
    }

    public static boolean isSupportedMessage(IMMessage message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5295418)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 5295418)).booleanValue();
        } else if (message == null) {
            return false;
        } else {
            return isSpecialPlatformOrder(message.getChannel(), message.getCategory());
        }
    }

    /**
     * Channels 1025, 1013 and 1043 always remind, channel 1001 depends on the session's app id,
     * and every other channel returns false.
     */
    public static boolean isRemindableChannel(int channel) {
        Object[] args = {new Integer(channel)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6223921)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 6223921)).booleanValue();
        }
        if (channel == 1025) {
            return true;
        }
        if (channel == 1013 || channel == 1043) {
            return true;
        }
        // Channel 1001 reminds only when the current session's app id differs from the presenter's;
        // with equal types it falls through to false.
        if (channel == 1001 && IMUIManager.getInstance().getCurrentSession().getAppId() != ImBzPresenter.getInstance().getBizType().shortValue()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the message extension with a freshly built map of order data. Nothing happens when
     * message, waybillData or its compatibleData is null. Entries from extraParams are copied
     * last, so a key such as "version" supplied there replaces the default value.
     */
    public static void fillMessageParams(long riderId, IMMessage message, ImWaybillInfo.WaybillData waybillData, HashMap<String, Object> extraParams) {
        ImWaybillInfo.WaybillData data = waybillData;
        Object[] args = {new Long(riderId), message, data, extraParams};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4499010)) {
            PatchProxy.accessDispatch(args, null, redirect, 4499010);
        } else if (message != null && data != null && data.compatibleData != null) {
            ImWaybillInfo.CompatibleData compatibleData = data.compatibleData;
            Map<String, Object> params = new HashMap<>();
            // A message passing isSupportedMessage (category 2, channel 1025) gets the
            // order_id/im_role key set. Any other message, for example channel 1025 with category
            // 1, gets the chatfid/platformId set, which also carries rider_id and receive_address.
            if (isSupportedMessage(message)) {
                params.put("order_id", compatibleData.platformOrderId);
                params.put("poi_id", String.valueOf(compatibleData.platformPoiId));
                params.put("poi_id_str", String.valueOf(compatibleData.platformEncryptPoiId));
                params.put("im_role", 1);
                params.put("version", AppConstants.APP_VERSION);
                params.put("source", "Android");
                params.put("package_id", compatibleData.logisticsOrderId);
            } else {
                params.put("chatfid", compatibleData.platformOrderId);
                params.put("platformId", compatibleData.platformId);
                params.put("poiID", String.valueOf(compatibleData.platformPoiId));
                params.put("poi_id_str", String.valueOf(compatibleData.platformEncryptPoiId));
                params.put("businessType", compatibleData.businessType);
                params.put("isPrebook", compatibleData.booked);
                params.put("version", AppConstants.APP_VERSION);
                params.put("source", "Android");
                params.put("receive_address", compatibleData.recipientAddress);
                params.put("rider_id", Long.valueOf(riderId));
                params.put("package_id", compatibleData.logisticsOrderId);
            }
            if (extraParams != null) {
                params.putAll(extraParams);
            }
            message.setExtension(params);
        }
    }

    /**
     * A pure check that is true only for category 2 together with channel 1025; channel 1025 with
     * category 3, or channel 1013 with category 2, both give false.
     */
    public static boolean isSpecialPlatformOrder(short channel, int category) {
        Object[] args = {new Short(channel), new Integer(category)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 11632413) ? ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 11632413)).booleanValue() : category == 2 && channel == 1025;
    }
}

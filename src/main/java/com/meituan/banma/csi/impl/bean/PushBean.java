/*
 * Converts a PushMessage14 into a PushBean and posts it through CsiEntry.onEvent under the
 * "banma.push" action. Each field is copied as is, except data, which goes through
 * JsonUtils.fromJson into a JsonElement.
 */
package com.meituan.banma.csi.impl.bean;

import com.google.gson.JsonElement;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.base.CsiEntry;
import com.meituan.banma.router.component.handlers.PushMessage14;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushBean extends BaseBean {
    public static final String EVENT_ACTION = "banma.push";
    public static final String TAG = "PushBean";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id;
    public int type;
    public JsonElement data;
    public String title;
    public String message;
    public long timestamp;

    public static void postPushEventToJsHost(PushMessage14 pushMessage14) {
        Object[] objArr = {pushMessage14};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15045592)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15045592);
        } else if (pushMessage14 != null) {
            try {
                PushBean pushBean = new PushBean();
                pushBean.id = pushMessage14.id;
                pushBean.type = pushMessage14.type;
                // If this conversion throws, the catch below ends the method, so no event is
                // posted for this message.
                pushBean.data = JsonUtils.fromJson(pushMessage14.data, JsonElement.class);
                pushBean.title = pushMessage14.title;
                pushBean.message = pushMessage14.message;
                pushBean.timestamp = pushMessage14.timestamp;
                CsiEntry.onEvent(EVENT_ACTION, pushBean);
            } catch (Exception e) {
                Logger2.debug(TAG, (Object) e);
            }
        }
    }
}

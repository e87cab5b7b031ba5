/*
 * Data bean for a chat order display. It holds a template id, an event handler bean, and string
 * fields named for the seq-info, require, assess-time, delivery-address, fetch-name and remark
 * modules. The nested EventHandlerBean pairs a module id with a params map, and the display module
 * beans also refer to it.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.bean;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChatOrderDisplayInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String templateId;
    public EventHandlerBean eventHandle;
    public String imSeqInfoModule;
    public String imRequireModule;
    public String imAssessTimeModule;
    public String imDeliveryAddressModule;
    public String imFetchNameModule;
    public String imRemarkModule;

    public static class EventHandlerBean extends BaseBean implements Cloneable{

        public static ChangeQuickRedirect changeQuickRedirect;
        public String moduleId;
        public Map<String, Object> params;

        public EventHandlerBean() {
            if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9782613)){
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9782613);
                return;
            }
            // params starts as an empty map, so a freshly built bean never has null params.
            params = new HashMap<>();
        }

        @Override
        public EventHandlerBean clone() {
            if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9529028)){
                return (EventHandlerBean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9529028);
            }
            EventHandlerBean thisClone = null;
            try {
                // This is a shallow copy: unlike BaseContentBean.clone, the clone shares this
                // params map, so changes to one bean's params show in the other. On failure the
                // error is logged and null is returned.
                thisClone = (EventHandlerBean) super.clone();
            } catch (Exception e) {
                Logger2.error(TAG, e);
            }
            return thisClone;
        }
    }

}

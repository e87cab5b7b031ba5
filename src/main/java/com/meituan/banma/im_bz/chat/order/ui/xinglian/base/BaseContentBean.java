/*
 * Text content bean for a display module, holding text, a line limit, a module id, a style and
 * params and callback maps. Its clone gives the copy its own params and callback maps.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.base;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BaseContentBean extends BaseBean implements Cloneable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String normalText;
    public int maxLines;
    public String moduleId;
    public String normalStyle;
    public Map<String, String> params;
    public Map<String, Object> callback;

    @Override
    public BaseContentBean clone() {

        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12811156)){
            return (BaseContentBean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12811156);
        }
        BaseContentBean contentBean = null;
        try {
            // super.clone copies fields shallowly, so the maps would be shared. Below they are
            // replaced with fresh HashMaps holding the same entries, so editing the copy's maps
            // leaves the original's unchanged. A null map becomes an empty one in the copy.
            contentBean = (BaseContentBean) super.clone();
            Map<String, String> tempParams = new HashMap<>();
            if (params != null) {
                tempParams.putAll(params);
            }
            Map<String, Object> tempCallback = new HashMap<>();
            if(callback != null){
                tempCallback.putAll(callback);
            }
            contentBean.params = tempParams;
            contentBean.callback = tempCallback;
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }

        return contentBean;
    }
}

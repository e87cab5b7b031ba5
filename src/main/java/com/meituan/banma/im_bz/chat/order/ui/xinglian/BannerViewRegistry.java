/*
 * Maps banner module ids to view classes and to layout resource ids, held in one shared instance
 * that is built when the class loads. The constructor fills both maps once, and getLayoutId then
 * looks up a module id. Any id that is not registered gets the empty banner layout. When the patch
 * proxy reports support, construction and lookup are dispatched to it instead of running here.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.banner.AddressOrNameView;
import com.meituan.banma.im_bz.chat.order.ui.banner.AssessTimeView;
import com.meituan.banma.im_bz.chat.order.ui.banner.RemarkView;
import com.meituan.banma.im_bz.chat.order.ui.banner.SeqPoiView;
import com.meituan.banma.im_bz.chat.order.ui.banner.WaybillInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BannerViewRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public map from module id to banner view class, filled once in the constructor; no method in
     * this class reads it.
     */
    public Map<String, Class> viewClasses;
    /**
     * Map from module id to layout resource id; getLayoutId reads it.
     */
    public Map<String, Integer> layoutIds;

    public static final BannerViewRegistry INSTANCE = new BannerViewRegistry();
    public BannerViewRegistry() {
        // If the patch proxy handles this constructor, it runs in place of the body and the maps
        // below are not built here.
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7410367)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7410367);
            return;
        }
        viewClasses = new HashMap<>();
        layoutIds = new HashMap<>();
        viewClasses.put("imT-0001", WaybillInfoView.class);
        viewClasses.put("imM-0001", AssessTimeView.class);
        viewClasses.put("imM-0002", SeqPoiView.class);
        viewClasses.put("imM-0003", AddressOrNameView.class);
        viewClasses.put("imM-0004", RemarkView.class);

        // Only the four imM ids get layouts here. imT-0001 has a view class but no layout entry,
        // so getLayoutId returns the empty banner layout for it.
        layoutIds.put("imM-0001", ImBzResources.BannerIds.imbz_session_banner_waybill_assess_time);
        layoutIds.put("imM-0002", ImBzResources.BannerIds.imbz_session_banner_waybill_seq_poi);
        layoutIds.put("imM-0003", ImBzResources.BannerIds.imbz_session_banner_waybill_address_or_name);
        layoutIds.put("imM-0004", ImBzResources.BannerIds.imbz_session_banner_waybill_remark);
    }

    public static BannerViewRegistry getInstance() {
        return INSTANCE;
    }

    public Integer getLayoutId(String module) {
        if(PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, 11178699)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, 11178699);
        }
        // Unknown or null ids fall back to the empty layout: "imM-0002" gives the seq-poi layout,
        // while "imX-9" gives the empty one.
        return layoutIds.containsKey(module) ? layoutIds.get(module) : ImBzResources.BannerIds.imbz_session_banner_waybill_empty;
    }
}

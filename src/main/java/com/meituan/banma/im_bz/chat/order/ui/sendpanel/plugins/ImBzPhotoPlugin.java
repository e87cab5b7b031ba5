/*
 * Adds a photo entry to the send panel by subclassing PhotoPlugin and overriding only its icon and
 * label; all photo selection and sending behaviour is inherited from the base class. The three
 * constructors mirror the standard View constructors, so the plugin can be created in code or
 * inflated from layout XML. Each constructor runs the base constructor and then only consults
 * PatchProxy, without storing any state.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin;

public class ImBzPhotoPlugin extends PhotoPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used when the plugin is created in code; the AttributeSet forms serve layout inflation.
     */
    public ImBzPhotoPlugin(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3616326)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3616326);
        }
    }

    public ImBzPhotoPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14254600)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14254600);
        }
    }

    public ImBzPhotoPlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15579261)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15579261);
        }
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin, com.sankuai.xm.imui.common.panel.plugin.Plugin
    public int getPluginIcon() {
        // Returned without a PatchProxy check, so a patch can replace the label but not this icon.
        return ImBzResources.Drawable2.ic_imbz_send_panel_photo_plugin;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin, com.sankuai.xm.imui.common.panel.plugin.Plugin
    @NonNull
    public String getPluginName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Without a patch, the label is this fixed literal rather than a string resource.
        return PatchProxy.isSupport(objArr, this, redirect, 178575) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, 178575) : "照片";
    }
}

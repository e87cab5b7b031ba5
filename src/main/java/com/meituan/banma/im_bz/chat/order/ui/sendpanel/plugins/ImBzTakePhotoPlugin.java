/*
 * Adds a camera entry to the send panel by subclassing CameraPlugin and overriding only its icon
 * and label; capturing and sending are left entirely to the base class. The three constructors
 * follow the standard View constructor forms, so the plugin can be built in code or inflated from
 * XML. Each one calls the base constructor first and then merely consults PatchProxy, keeping no
 * fields of its own.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.plugin.CameraPlugin;

public class ImBzTakePhotoPlugin extends CameraPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used for construction in code; the two AttributeSet variants exist for layout inflation.
     */
    public ImBzTakePhotoPlugin(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11912826)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11912826);
        }
    }

    public ImBzTakePhotoPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15513984)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15513984);
        }
    }

    public ImBzTakePhotoPlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8587949)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8587949);
        }
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.CameraPlugin, com.sankuai.xm.imui.common.panel.plugin.Plugin
    public int getPluginIcon() {
        // Served straight from resources with no PatchProxy hook, so only the label below can be
        // replaced by a patch.
        return ImBzResources.Drawable2.ic_imbz_send_panel_take_photo_plugin;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.CameraPlugin, com.sankuai.xm.imui.common.panel.plugin.Plugin
    @NonNull
    public String getPluginName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The unpatched label is a literal in code, not looked up from string resources.
        return PatchProxy.isSupport(objArr, this, redirect, 14799876) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, 14799876) : "拍摄";
    }
}

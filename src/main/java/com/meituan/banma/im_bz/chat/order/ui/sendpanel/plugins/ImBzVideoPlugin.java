/*
 * Adds a short-video entry to the send panel by subclassing VideoPlugin and overriding just the
 * icon and label shown for it; recording and sending behaviour comes from the base class. The
 * constructors match the three standard View constructor forms, so the plugin works both when
 * created in code and when inflated from a layout. None of them stores state; each calls the base
 * constructor and then checks PatchProxy.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.plugin.VideoPlugin;

public class ImBzVideoPlugin extends VideoPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Code-only construction path; the AttributeSet forms are the ones layout inflation calls.
     */
    public ImBzVideoPlugin(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13733629)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13733629);
        }
    }

    public ImBzVideoPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3123492)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3123492);
        }
    }

    public ImBzVideoPlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4272171)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4272171);
        }
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.VideoPlugin, com.sankuai.xm.imui.common.panel.plugin.Plugin
    public int getPluginIcon() {
        // No PatchProxy check here, unlike getPluginName, so the icon stays fixed even when a
        // patch is loaded.
        return ImBzResources.Drawable2.ic_imbz_send_panel_video_plugin;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.VideoPlugin, com.sankuai.xm.imui.common.panel.plugin.Plugin
    @NonNull
    public String getPluginName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The unpatched label is a literal string in code rather than a resource lookup.
        return PatchProxy.isSupport(objArr, this, redirect, 8785676) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, 8785676) : "小视频";
    }
}

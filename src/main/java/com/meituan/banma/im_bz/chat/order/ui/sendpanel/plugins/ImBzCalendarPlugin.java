/*
 * Adds a calendar entry to the send panel by supplying the icon and label that the base Plugin
 * displays. The three constructors mirror the standard View constructors, so the plugin can be
 * built in code or inflated from layout XML. Each constructor runs the base constructor and then
 * only consults PatchProxy; the class keeps no state of its own. The label comes from a literal in
 * code rather than from string resources.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

public class ImBzCalendarPlugin extends Plugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used when the plugin is created in code; the two AttributeSet forms below serve layout
     * inflation.
     */
    public ImBzCalendarPlugin(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10375551)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10375551);
        }
    }

    public ImBzCalendarPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13898648)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13898648);
        }
    }

    public ImBzCalendarPlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3991932)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3991932);
        }
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public int getPluginIcon() {
        // Returned directly without a PatchProxy check, unlike getPluginName, so a registered
        // patch can swap the label but not this icon.
        return ImBzResources.Drawable2.ic_imbz_send_panel_calendar_plugin;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    @NonNull
    public CharSequence getPluginName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When patched, the label is whatever the patch returns, cast to CharSequence; otherwise
        // it is the fixed literal.
        return PatchProxy.isSupport(objArr, this, redirect, 3221602) ? (CharSequence) PatchProxy.accessDispatch(objArr, this, redirect, 3221602) : "创建日历";
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public void onOpen() {
    }
}

/*
 * Puts a location entry in the send panel and, when a location-picking screen returns, turns its
 * JSON result into a LocationMessage sent through IMUIManager. onActivityResult handles only
 * request code 0 with RESULT_OK and a non-empty "resultData" extra. It reads code, msg, lat, lng,
 * poi, address and viewUrl, substituting defaults for missing keys. A non-zero or missing code
 * aborts with a log line, and any parse failure shows an error toast. The waybill data passed to
 * the three-argument constructor is checked by onOpen, which returns early without it.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.util.MessageUtils;

import java.util.HashMap;
import java.util.Map;

public class ImBzLocationPlugin extends Plugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the three-argument constructor; the layout constructors leave it null, and
     * onOpen returns early in that case.
     */
    public ImWaybillInfo.WaybillData waybillData;

    public int type;

    public ImBzLocationPlugin(Context context, ImWaybillInfo.WaybillData waybillData, int type) {
        super(context);
        Object[] objArr = {context, waybillData, new Integer(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1521584)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1521584);
        } else {
            // Both fields are assigned only when no patch handles the constructor; under a patch
            // they remain at their defaults.
            this.waybillData = waybillData;
            this.type = type;
        }
    }

    public ImBzLocationPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4339746)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4339746);
        }
    }

    public ImBzLocationPlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12776090)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12776090);
        }
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public int getPluginIcon() {
        return ImBzResources.Drawable2.ic_imbz_send_panel_location_plugin;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    @NonNull
    public CharSequence getPluginName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The label comes from a string resource, so the Resources of the view's context must be
        // available when this is called.
        return PatchProxy.isSupport(objArr, this, redirect, 1725683) ? (CharSequence) PatchProxy.accessDispatch(objArr, this, redirect, 1725683) : getResources().getString(ImBzResources.ImBzStrings.im_plugin_location);
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12521966)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12521966);
            return;
        }
        switch (requestCode) {
            case 0:
                // -1 is Activity.RESULT_OK; a cancelled picker or a missing intent sends nothing
                // and shows no toast.
                if (resultCode != -1 || intent == null) {
                    return;
                }
                String stringExtra = intent.getStringExtra("resultData");
                if (TextUtils.isEmpty(stringExtra)) {
                    return;
                }
                try {
                    // The try block covers malformed JSON, non-numeric lat or lng strings that
                    // make Double.parseDouble throw, and getAs* calls on JSON values of the wrong
                    // type.
                    JsonObject jsonObject = JsonUtils.fromJson(stringExtra, JsonObject.class);
                    // A missing "code" defaults to -1 and is therefore treated as failure, so only
                    // an explicit 0 lets the message be sent.
                    int code = jsonObject.has("code") ? jsonObject.get("code").getAsInt() : -1;
                    String viewUrl = "";
                    String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "";
                    if (code != 0) {
                        Logger2.error("LocationPlugin", "cancel send location. code:" + code + " msg:" + msg);
                        return;
                    }
                    // Coordinates arrive as JSON strings and are parsed here; a missing key
                    // becomes 0.0, so a result lacking "lat" still sends a point at latitude 0.
                    double latitude = jsonObject.has("lat") ? Double.parseDouble(jsonObject.get("lat").getAsString()) : 0.0d;
                    double longitude = jsonObject.has("lng") ? Double.parseDouble(jsonObject.get("lng").getAsString()) : 0.0d;
                    String poi = jsonObject.has("poi") ? jsonObject.get("poi").getAsString() : "";
                    String address = jsonObject.has("address") ? jsonObject.get("address").getAsString() : "";
                    if (jsonObject.has("viewUrl")) {
                        viewUrl = jsonObject.get("viewUrl").getAsString();
                    }
                    // The address is not passed here; it travels in the extension map below under
                    // "poi_address", next to "view_url".
                    LocationMessage locationMessage = MessageUtils.createLocationMessage(latitude, longitude, poi, "");
                    locationMessage.setText(getResources().getString(ImBzResources.ImBzStrings.im_send_location));
                    // The extension keys carry the address and view link alongside the standard
                    // location fields, with empty strings when the result omitted them.
                    Map<String, Object> extension = new HashMap<>();
                    extension.put("poi_address", address);
                    extension.put("view_url", viewUrl);
                    locationMessage.setExtension(extension);
                    IMUIManager.getInstance().sendMessage(locationMessage, false);
                    return;
                } catch (Exception e) {
                    // The toast uses the application context, so it does not depend on this view
                    // still being attached.
                    ToastUtil.showToastWithResId(AppContext.getContext(), ImBzResources.ImBzStrings.normal_error_tip, true);
                    Logger2.error("LocationPlugin", "parse result data error, msg:" + e.getMessage());
                    return;
                }
            default:
                return;
        }
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public void onOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5917394)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5917394);
            return;
        }
        // With no waybill data, opening the plugin stops here.
        if (this.waybillData == null) {
            return;
        }
    }
}

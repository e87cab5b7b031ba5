/*
 * Reacts to the config-version-changed broadcast by telling ConfigTypeVersionManager to reload its
 * versions. Intent extras are not read. A null intent or any other action does nothing.
 */
package com.meituan.banma.bizcommon.configdispatcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigVersionChangedReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 847624)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 847624);
        } else if (intent != null && TextUtils.equals("bizcommon_action_config_version_changed", intent.getAction())) {
            ConfigTypeVersionManager.getInstance().loadVersions();
        }
    }
}

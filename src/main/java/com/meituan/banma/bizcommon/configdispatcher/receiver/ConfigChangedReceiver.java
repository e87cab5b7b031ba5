/*
 * Turns a config-changed broadcast into per-type work. onReceive accepts only the matching action
 * and reads a JSON string extra. It parses that string into a list of notices with the Gson type
 * built in the constructor. dispatchNotices then looks up each notice's ConfigTask by type in
 * ConfigTaskRegistry and calls handleNotice on it, in list order.
 */
package com.meituan.banma.bizcommon.configdispatcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.bizcommon.configdispatcher.bean.ConfigNoticeResponseBean;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigTask;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigTaskRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConfigChangedReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once per receiver. It keeps the ArrayList<ConfigNoticeResponseBean> element type so
     * parsing yields beans rather than generic maps.
     */
    public Type noticesType;

    public ConfigChangedReceiver() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4505234)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4505234);
        } else {
            this.noticesType = new TypeToken<ArrayList<ConfigNoticeResponseBean>>() {
            }.getType();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15504269)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15504269);
        } else if (intent != null && TextUtils.equals("bizcommon_action_config_changed", intent.getAction())) {
            try {
                String stringExtra = intent.getStringExtra("bizcommon_config_change_data");
                if (!TextUtils.isEmpty(stringExtra)) {
                    Logger2.info("ConfigChangedReceiver", "changed config notices = " + stringExtra);
                    // An empty or missing extra skips parsing entirely.
                    dispatchNotices((ArrayList) JsonUtils.fromJson(stringExtra, this.noticesType));
                }
            } catch (Exception e) {
                // Any exception from parsing or from a task's handleNotice is logged by message
                // only. Notices after the failing one in the same list are then not dispatched.
                Logger2.error("ConfigChangedReceiver", "error msg: " + e.getMessage());
            }
        }
    }

    private void dispatchNotices(List<ConfigNoticeResponseBean> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15056171)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15056171);
        } else if (list != null && !list.isEmpty()) {
            for (ConfigNoticeResponseBean next : list) {
                if (next != null) {
                    ConfigTask task = ConfigTaskRegistry.getTask(next.type);
                    if (task != null) {
                        task.handleNotice(next);
                    }
                }
            }
        }
    }
}

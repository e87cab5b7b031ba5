/*
 * Detects route ids registered twice with different pages. checkAllIdConflicts walks the pending
 * id-to-page map and runs checkIdConflict on each entry against the already registered map. A
 * conflict is only logged, plus a toast when the app is debuggable; neither map is changed and
 * nothing is blocked.
 */
package com.meituan.banma.router.base.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Router注册检查验证
 */
public class RouterRegisterChecker {
    /**
     * PatchProxy checks this in each static method; when isSupport is true, the call goes to
     * accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检查新增注册，和原始native方法注册的页面名称是否重复
     */
    public static void checkIdConflict(@NonNull Map<String, String> registeredList, String id, String routerPage) {
        if (PatchProxy.isSupport(new Object[]{registeredList, id, routerPage}, null, changeQuickRedirect, 814323)) {
            PatchProxy.accessDispatch(new Object[]{registeredList, id, routerPage}, null, changeQuickRedirect, 814323);
            return;
        }
        // The same id mapped to the same page is not a conflict. For example, id order mapped to
        // page A in both maps passes, while A against B logs an error. TextUtils.equals treats two
        // nulls as equal.
        if (registeredList.containsKey(id) && !TextUtils.equals(registeredList.get(id), routerPage)) {
            Logger2.error("RouterRegisterChecker", "@RouterId 注册的路由Id与Native 原始注册的冲突！ id: " + id + ", native注册页面:" + registeredList.get(id) + ", @RouterId注册页面:" + routerPage);
            // 如果是debug环境，则toast弹窗提示
            if (AppUtils.isDebuggable(AppContext.getContext())) {
                // Reached only when AppUtils reports the app context as debuggable.
                ToastUtils.showToast("@RouterId 注册的路由Id与Native 原始注册的冲突！id:" + id, false);
            }
        }
    }

    public static void checkAllIdConflicts(@NonNull Map<String, String> registeredList, Map<String, String> pendingList) {
        if (PatchProxy.isSupport(new Object[]{registeredList, pendingList}, null, changeQuickRedirect, 8883796)) {
            PatchProxy.accessDispatch(new Object[]{registeredList, pendingList}, null, changeQuickRedirect, 8883796);
            return;
        }
        // A null or empty pending map makes the check a no-op.
        if (pendingList == null || pendingList.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> record: pendingList.entrySet()) {
            checkIdConflict(registeredList, record.getKey(), record.getValue());
        }
    }
}

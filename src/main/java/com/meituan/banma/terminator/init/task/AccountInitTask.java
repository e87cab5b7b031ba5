/*
 * Init task that, when run with the Application, passes it to PassportConfigManager.init unless
 * PatchProxy reports a patch for this method.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.account.PassportConfigManager;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账号初始化
 */
public class AccountInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccountInitTask() {
    }

    @Override
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport is true, accessDispatch receives the argument array and runs instead of
        // the body, so PassportConfigManager.init is skipped for that call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3129835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3129835);
        } else {
            PassportConfigManager.init(application);
        }
    }
}

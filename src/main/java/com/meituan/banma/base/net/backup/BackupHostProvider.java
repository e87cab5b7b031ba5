/*
 * Chooses the backup base URL for BackupChannelModel's degrade request by environment.
 */
package com.meituan.banma.base.net.backup;

import com.meituan.banma.base.common.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackupHostProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getBackupHost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 580457)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 580457);
        }
        // AppContext.isTestEnv() picks the test URL. Both URLs end in a slash because the caller
        // appends "client/domainDegrade" directly.
        return AppContext.isTestEnv() ? "https://api-backup.test.example/" : "https://api-backup.example/";
    }
}

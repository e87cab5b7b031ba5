/*
 * Base for key-value string stores whose backing CIPStorageCenter each subclass supplies through
 * getStorage(). putString, getStringWithDefault, getString2 and remove2 treat a null or empty key
 * as a no-op with a fixed result instead of reaching the store. Failed writes are counted, and the
 * first few are reported to Monitor.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCmdStorage {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Static, so failures from every subclass and instance share one count and one limit of five
     * reports per process.
     */
    public static int cacheErrorCount = 0;

    public abstract CIPStorageCenter getStorage();

    public BaseCmdStorage() {
    }

    public void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4410509)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4410509);
        } else if (!TextUtils.isEmpty(key)) {
            // A null value is stored as an empty string, though the report below still carries the
            // original null.
            if (!getStorage().setString(key, value == null ? "" : value)) {
                // Post-increment: previousCount is the count before this failure, so failures 1 to 5 are
                // reported, each with the new count of 1 to 5.
                int previousCount = cacheErrorCount;
                cacheErrorCount = previousCount + 1;
                if (previousCount < 5) {
                    HashMap errorParams = new HashMap();
                    errorParams.put("cfgKey", key);
                    errorParams.put("cfgValue", value);
                    errorParams.put("cacheErrorCount", Integer.valueOf(cacheErrorCount));
                    Monitor.report("iotCfgCacheError", errorParams, 1);
                }
            }
        }
    }

    public String getStringWithDefault(String key, String defValue) {
        Object[] objArr = {key, defValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2505719)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2505719);
        } else if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            return getStorage().getString(key, defValue);
        }
    }

    public String getString2(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6874608)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6874608);
        }
        // Missing keys and empty keys both come back as "".
        return getStringWithDefault(key, "");
    }

    public boolean remove2(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14484715)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14484715)).booleanValue();
        } else if (TextUtils.isEmpty(key)) {
            return true;
        } else {
            return getStorage().remove(key);
        }
    }
}

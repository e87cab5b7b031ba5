/*
 * Looks up the ConfigTask registered for a notice type in a static SparseArray.
 */
package com.meituan.banma.bizcommon.configdispatcher.tasks;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigTaskRegistry {
    /**
     * May be null. getTask then returns null for every type.
     */
    public static SparseArray<ConfigTask> taskMap;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ConfigTask getTask(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 9257345)) {
            return (ConfigTask) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 9257345);
        } else if (taskMap != null) {
            // Returns null when no task is stored under this type.
            return taskMap.get(i);
        } else {
            return null;
        }
    }
}

/*
 * Gives lazy single access to one CIPStorageCenter opened under the name
 * schedule_control_block_storage, created through a holder class on first use.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 调度存储类
 */
public class ScheduleStorage {

    public static ScheduleStorage getInstance() {
        // When a redirect is registered on changeQuickRedirect, the call goes to it and its result
        // is returned instead of the holder's instance.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5817826)) {
            return (ScheduleStorage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5817826);
        }
        return InstanceHolder.getInstance();
    }

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call,
         * so the storage is opened only then.
         */
        public static final ScheduleStorage INSTANCE = new ScheduleStorage();

        public static ScheduleStorage getInstance() {
            return INSTANCE;
        }
    }

    public CIPStorageCenter storage;

    private ScheduleStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11806000)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11806000);
            return;
        }
        storage = CIPStorageCenter.instance(AppContext.getContext(), "schedule_control_block_storage");
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Process-wide singleton store for command data, backed by the "iot_cmd_storage" CIPStorageCenter
 * and using the shared string operations of BaseCmdStorage.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IotCmdStorage extends BaseCmdStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CIPStorageCenter storage;

    public static IotCmdStorage getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 16653640)) {
            return (IotCmdStorage) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 16653640);
        }
        return IotCmdStorageHolder.getInstance();
    }

    private IotCmdStorage() {
    }

    @Override
    public CIPStorageCenter getStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12352313)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12352313);
        }
        // Created on first use rather than in the constructor, so MatrixBase.getAppContext() only
        // needs to be ready by the first read or write.
        if (this.storage == null) {
            this.storage = CIPStorageCenter.instance(MatrixBase.getAppContext(), "iot_cmd_storage", 2);
        }
        return this.storage;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, on the first getInstance
     * call, and class initialisation makes that creation happen once.
     */
    private static final class IotCmdStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final IotCmdStorage INSTANCE = new IotCmdStorage();

        public static IotCmdStorage getInstance() {
            return INSTANCE;
        }
    }
}

/*
 * Implements the empty storage interface, adding only a static ChangeQuickRedirect field.
 */
package com.meituan.banma.nativecore;

import com.meituan.robust.ChangeQuickRedirect;

public class NCStorageImpl implements INCStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
}

// Stand-in for the MSI (unified container API) SDK: what a container gives its components (its
// permission guard).
package com.meituan.msi.context;

import com.meituan.msi.privacy.permission.MsiPermissionGuard;

public class ContainerContext {
    private final MsiPermissionGuard permissionGuard = new MsiPermissionGuard();

    public MsiPermissionGuard getPermissionGuard() {
        return permissionGuard;
    }
}

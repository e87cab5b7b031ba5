// Stand-in for the MSI (unified container API) SDK: the container's permission guard (the permission
// manager under the name components call), checking against MSI's application.
package com.meituan.msi.privacy.permission;

import java.util.ArrayList;
import java.util.List;

public class MsiPermissionGuard extends PermissionManager {

    public interface PermissionCallback extends PermissionManager.Callback {
    }

    public static boolean isAllGranted(int[] results) {
        return isGranted(results);
    }

    /** The MSI permissions of the list not granted to the app yet. */
    public static String[] getUngrantedPermissions(String[] permissions, String sceneToken) {
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(com.meituan.msi.b.getApplication(), permission, sceneToken)) {
                ungranted.add(permission);
            }
        }
        return ungranted.toArray(new String[0]);
    }
}

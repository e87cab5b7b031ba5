// Stand-in for the Titans result SDK (com.sankuai.titans.result.PermissionCallback): the answer of a
// permission request (granted or not, and a status: 0 granted, -1 not).
package com.sankuai.titans.result;

public interface PermissionCallback {
    void onResult(boolean isPermitted, int status);
}

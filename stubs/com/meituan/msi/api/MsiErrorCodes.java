// Stand-in for the MSI (unified container API) SDK: the detail of a failure with one of MSI's own codes.
package com.meituan.msi.api;

public class MsiErrorCodes {
    /** MSI's own errors are of type 1 (the app's business errors are type 2). */
    public static ApiError create(int code) {
        return new ApiError(1, code);
    }
}

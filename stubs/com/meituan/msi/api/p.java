// Stand-in for the MSI (unified container API) SDK: error details by code (com.meituan.msi.api.p); b
// makes one of the 2xxxx codes, which, like the app's business errors, are of type 2.
package com.meituan.msi.api;

public class p {
    public static ApiError b(int code) {
        return new ApiError(2, code);
    }
}

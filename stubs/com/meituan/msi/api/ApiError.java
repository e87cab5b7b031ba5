// Stand-in for the MSI (unified container API) SDK: the detail of a failed call (type, code).
package com.meituan.msi.api;

public class ApiError {
    public int type;
    public int code;

    public ApiError(int type, int code) {
        this.type = type;
        this.code = code;
    }
}

// Stand-in for the MSI (unified container API) SDK: how an API method answers its call.
package com.meituan.msi.bean;

import com.meituan.msi.api.ApiError;

public interface MsiCallback {
    void onSuccess(Object response);

    void onError(int code, String msg);

    void onError(int code, String msg, ApiError error);
}

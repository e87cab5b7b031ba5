// Stand-in for the passport (sign-in) SDK's request error callback; true when the error was handled.
package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

public interface ApiErrorCallback {
    boolean onError(ApiException e, boolean isConverted);
}

// Stand-in for the passport (sign-in) SDK's carrier-token login request: sent by the fragment's page
// to the passport server, which is not rebuilt here, so every request answers the error callback
// ("no passport server") and signs no one in.
package com.meituan.passport.service;

import android.support.v4.app.Fragment;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.successcallback.SuccessCallback;

public class UmcService<Request, Response> {
    Request request;
    Fragment fragment;
    SuccessCallback<Response> successCallback;
    ApiErrorCallback errorCallback;

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setSuccessCallback(SuccessCallback<Response> callback) {
        successCallback = callback;
    }

    public void setErrorCallback(ApiErrorCallback callback) {
        errorCallback = callback;
    }

    public void execute() {
        if (errorCallback != null) {
            errorCallback.onError(new ApiException("no passport server", -1, "network"), false);
        }
    }
}

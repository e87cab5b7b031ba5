/*
 * Adapts an RxJava subscriber to the network layer's two callbacks, onSuccess and onFailure. Each
 * emitted item goes through onNext to handleResponse, and isSuccess decides which path it takes. A
 * success is dispatched to BanmaNetManager and then passed to onSuccess. A failure passes through
 * AntiReptileHandler, becomes a BanmaNetError, is dispatched and then passed to onFailure. On both
 * paths the response's action is routed last. onError maps a thrown exception to an error type,
 * code and localized message and reports it the same way.
 */
package com.meituan.banma.base.net.engine;

import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.R;
import com.meituan.banma.base.net.antiReptile.AntiReptileHandler;
import com.meituan.banma.base.net.engine.exception.ApiException2;
import com.meituan.banma.base.net.engine.exception.NetCodeException;
import com.meituan.banma.base.net.engine.exception.NetMessageException;
import com.meituan.banma.base.net.engine.exception.NetRuntimeException;
import com.meituan.banma.base.net.utils.BaseNetCommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import java.io.IOException;

import rx.Subscriber;

/**
 * Extends the raw Subscriber, so onNext receives Object; T only types the data handed to onSuccess
 * and checked by isSuccess.
 */
public abstract class BaseSubscriber<T> extends Subscriber {
    private static final String LOG_TAG = "BaseSubscriber";
    /**
     * Shared by every instance; when PatchProxy reports support for a method's id, the call is
     * dispatched through it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // rx.Subscriber
    public void onNext(Object response) {
        // A null item passes the cast and reaches handleResponse's null branch; any other type
        // throws ClassCastException here.
        handleResponse((BaseBanmaResponse) response);
    }

    public abstract void onFailure(BanmaNetError banmaNetError);

    public abstract void onSuccess(int code, String msg, T data);

    public boolean isSuccess(BaseBanmaResponse<T> baseBanmaResponse) {
        Object[] objArr = {baseBanmaResponse};
        ChangeQuickRedirect changeQuickRedirect = BaseSubscriber.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10087660)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10087660)).booleanValue();
        }
        // Only code 0 counts as success, so 0 goes to onSuccess and any other value, negative
        // included, goes to onFailure; subclasses may override this test.
        return baseBanmaResponse.code == 0;
    }

    public void handleResponse(BaseBanmaResponse<T> baseBanmaResponse) {
        Object[] objArr = {baseBanmaResponse};
        ChangeQuickRedirect changeQuickRedirect = BaseSubscriber.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4385436)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4385436);
        } else if (baseBanmaResponse == null) {
            // Null matches none of onError's instanceof tests, so it lands in the generic branch
            // with CODE_EXCEPTION, and in debuggable builds that branch throws instead of
            // reporting.
            onError(null);
        } else {
            if (isSuccess(baseBanmaResponse)) {
                // Global dispatch comes before this subscriber's own callback, so manager
                // listeners see the response first.
                BanmaNetManager.dispatchResponse(baseBanmaResponse);
                onSuccess(baseBanmaResponse.code, baseBanmaResponse.msg, baseBanmaResponse.data);
            } else {
                AntiReptileHandler.handleResponse(baseBanmaResponse);
                BanmaNetError banmaNetError = new BanmaNetError(baseBanmaResponse.code, baseBanmaResponse.msg);
                BanmaNetManager.dispatchError(banmaNetError);
                onFailure(banmaNetError);
            }
            // Runs after onSuccess or onFailure on both paths; an exception thrown by either
            // callback skips it.
            BaseNetCommonUtil.routeProtocol(baseBanmaResponse.action);
        }
    }

    @Override // rx.Subscriber, rx.Observer
    public void onCompleted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseSubscriber.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2999404)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2999404);
            return;
        }
        // Completion is only logged; no callback is made.
        Logger2.info(LOG_TAG, "onCompleted");
    }

    @Override // rx.Subscriber, rx.Observer
    public void onError(Throwable throwable) {
        // TYPE_API stays only for ApiException2; every other branch overrides it.
        int type = BanmaNetError.TYPE_API;
        int code;
        String message;
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect = BaseSubscriber.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16087071)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16087071);
            return;
        }
        // The instanceof chain is tested top down, and the first match decides type, code and
        // message.
        if (throwable instanceof ApiException2) {
            ApiException2 apiException = (ApiException2) throwable;
            code = apiException.code;
            message = apiException.message;
        } else if (throwable instanceof NetMessageException) {
            code = BanmaNetError.CODE_NO_NETWORK;
            message = BanmaNetManager.getAppContext().getString(R.string.BASENET_NO_INTERNET_CONNECTION);
            type = BanmaNetError.TYPE_NETWORK;
        } else if (throwable instanceof NetRuntimeException) {
            type = BanmaNetError.TYPE_FREQUENCY;
            code = BanmaNetError.CODE_FREQUENCY;
            message = BanmaNetManager.getAppContext().getString(R.string.BASENET_FREQUENCY_ERROR);
        } else if (throwable instanceof NetCodeException) {
            code = ((NetCodeException) throwable).code;
            // The HTTP code is passed as a format argument to the localized message.
            message = BanmaNetManager.getAppContext().getString(R.string.BASENET_SERVER_PROBLEM, Integer.valueOf(code));
            type = BanmaNetError.TYPE_HTTP;
        } else if (!(throwable instanceof JsonParseException) && !(throwable instanceof ConversionException)) {
            type = throwable instanceof IOException ? BanmaNetError.TYPE_NETWORK : BanmaNetError.TYPE_GENERIC;
            // Throwables that are not Exceptions, and null, get CODE_EXCEPTION; Exceptions get a
            // code from getExceptionCode.
            code = throwable instanceof Exception ? BanmaNetError.getExceptionCode((Exception) throwable) : BanmaNetError.CODE_EXCEPTION;
            message = BanmaNetManager.getAppContext().getString(R.string.BASENET_GENERIC_ERROR);
            // In debuggable builds, unexpected non-IO errors are rethrown
            if (AppUtils.isDebuggable(BanmaNetManager.getAppContext()) && BanmaNetError.TYPE_NETWORK != type) {
                // Throwing here skips dispatchError, onFailure and the error log below, so no
                // failure callback is made.
                throw new RuntimeException(throwable);
            }
        } else {
            type = BanmaNetError.TYPE_PARSE;
            code = BanmaNetError.CODE_JSON_PARSE_FAIL;
            message = BanmaNetManager.getAppContext().getString(R.string.BASENET_PARSE_ERROR);
        }
        // The three-argument form carries the type chosen above; dispatch happens before
        // onFailure, and logging comes last.
        BanmaNetError banmaNetError = new BanmaNetError(type, code, message);
        BanmaNetManager.dispatchError(banmaNetError);
        onFailure(banmaNetError);
        Logger2.error(LOG_TAG, throwable);
    }
}

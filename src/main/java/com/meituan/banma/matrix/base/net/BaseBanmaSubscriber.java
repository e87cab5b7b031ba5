/*
 * Adapts an RxJava Subscriber to the business response envelope. onNext casts each emitted item to
 * BaseBanmaResponse, and dispatchResponse uses isSuccess to route it either to onSuccess, with
 * code, msg and data, or to onFailure with a NetError. Stream errors also end in onFailure, so
 * subclasses handle server rejections, parse failures and transport failures through one callback.
 * Each method except onNext first asks PatchProxy whether to dispatch the call elsewhere, and
 * returns early if it does.
 */
package com.meituan.banma.matrix.base.net;

import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import rx.Subscriber;

/**
 * 业务层的Subscriber封装
 *
 * @param <T> 响应中 data 的类型
 */
public abstract class BaseBanmaSubscriber<T> extends Subscriber {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onNext(Object response) {
        // The Subscriber is raw, so any emitted item that is not a BaseBanmaResponse fails here
        // with ClassCastException.
        dispatchResponse((BaseBanmaResponse<T>) response);
    }

    // 接口规范：只有 code == 0 才是正常结果。
    public boolean isSuccess(BaseBanmaResponse<T> banmaResponse) {
         
        if (PatchProxy.isSupport(new Object[]{banmaResponse}, this, changeQuickRedirect, 6750869)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{banmaResponse}, this, changeQuickRedirect, 6750869);
        } 
        // A null response throws NullPointerException here; any nonzero code, negative included,
        // counts as failure.
        return banmaResponse.code == 0;
    }

    public void dispatchResponse(BaseBanmaResponse<T> banmaResponse) {
         
        if (PatchProxy.isSupport(new Object[]{banmaResponse}, this, changeQuickRedirect, 6962270)) {
            PatchProxy.accessDispatch(new Object[]{banmaResponse}, this, changeQuickRedirect, 6962270);
            return;
        } 
        if (isSuccess(banmaResponse)) {
            onSuccess(banmaResponse.code, banmaResponse.msg, banmaResponse.data);
        } else {
            // Server-side rejections carry the response's own code and msg into NetError, so
            // onFailure can tell them apart from the parseError and networkError cases built in
            // onError.
            onFailure(new NetError(banmaResponse.code, banmaResponse.msg));
        }
    }

    @Override
    public void onCompleted() {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9751522)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9751522);
            return;
        } 
        Logger2.info("BaseSubscriber", "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
         
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 13804042)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 13804042);
            return;
        } 
        NetError error;
        // Gson parse errors and Retrofit conversion errors become a parse error; every other
        // throwable, including timeouts and HTTP failures, becomes a network error.
        if (e instanceof JsonParseException || e instanceof ConversionException) {
            error = NetError.parseError();
        } else {
            error = NetError.networkError();
        }
        // onFailure runs before the error is logged, so an exception thrown from onFailure skips
        // the log line.
        onFailure(error);
        Logger2.error("BaseSubscriber", e);
    }

    /**
     * 当网络请求/接口返回码为SUCCESS时回调
     */
    public abstract void onSuccess(int code, String msg, T data);

    /**
     * 当网络请求/解析发生异常或接口返回码非SUCCESS时回调
     */
    public abstract void onFailure(NetError error);
}

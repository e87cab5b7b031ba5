/*
 * Adapts BaseResultHandler so incoming values are typed as T and outgoing results as RespResult,
 * routing them through dispatchResult and toRespResult.
 */
package com.sankuai.titans.protocol.jsbridge;

/**
 * jsbridge 回传 result
 */
public class ResultHandler<T> extends BaseResultHandler {

    @Override
    public void onResult(Object t) {
        // Casts to RespResult, so any other object throws ClassCastException here before reaching
        // the base handler.
        dispatchResult((RespResult) t);
    }

    @Override
    public Object convertResult(Object object) {
        // The cast to T is unchecked because of erasure; a wrong type only fails where
        // toRespResult casts the base result to RespResult.
        return toRespResult((T) object);
    }

    public void dispatchResult(RespResult result) {
        super.onResult(result);
    }

    public RespResult toRespResult(T object) {
        return (RespResult) super.convertResult(object);
    }

    @Override
    public boolean validate(Object object) {
        return super.validate((T) object);
    }
}

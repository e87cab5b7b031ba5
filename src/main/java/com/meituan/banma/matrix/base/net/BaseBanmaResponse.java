/*
 * Serializable envelope for a server reply, holding a status code, a typed payload, a message and
 * tracing fields; @Keep stops code shrinking from removing or renaming it.
 */
package com.meituan.banma.matrix.base.net;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseBanmaResponse<T> implements Serializable {
    public int code;
    public T data;
    public String msg;
    public String traceId;
    public String action;

    @Override
    public String toString() {
        // A null payload prints as null instead of throwing on toString.
        return String.format("{ code:%d, data:%s, msg:%s, traceId:%s , action:%s }", code, data == null ? null : data.toString(), msg, traceId, action);
    }
}

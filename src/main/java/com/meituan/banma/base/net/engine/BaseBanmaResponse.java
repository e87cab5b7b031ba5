/*
 * Generic envelope that a server JSON reply is deserialized into, holding the result code, the
 * typed data, the message, the trace id and an optional routing action.
 */
package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.banma.base.net.antiReptile.CustomData;
import com.meituan.banma.base.net.data.TipActionBean;

import java.io.Serializable;

public class BaseBanmaResponse<T> implements NoProguard, Serializable {
  public int code;
  public T data;
  public String msg;
  public String traceId;
  public String action;
  public CustomData customData;
  public TipActionBean extData;

  @Override
  public String toString() {
    // The data is converted to a string only when it is non-null; otherwise the format prints
    // "null".
    return String.format("{ code:%d, data:%s, msg:%s, traceId:%s , action:%s }", code,
        data == null ? null : data.toString(), msg, traceId, action);
  }

  public String getAction() {
    return action;
  }
}

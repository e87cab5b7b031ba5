/*
 * Reply to a strategy request: code and message, a content string, event and session id, plus a
 * nested Strategy result.
 */
package com.meituan.banma.matrix.strategy;

import android.support.annotation.Keep;

@Keep
public class Response {
    public int code;
    public String msg;
    public String content;
    public String event;
    public String sessionId;
    public Strategy strategy;

    @Keep
    public static class Strategy {
        public int hit;
        public String strategyId;
        public int resultCode;
        public String resultMsg;
    }
}

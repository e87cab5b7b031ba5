/*
 * Event carrying an error type and message; the constructor's errorCode argument is stored in
 * errorType.
 */
package com.meituan.banma.bioassay.event;

public class BioassayEvent {

    public static class ErrorMsgEvent {
        public int errorType;
        public String msg;

        public ErrorMsgEvent(int errorCode, String msg) {
            this.errorType = errorCode;
            this.msg = msg;
        }
    }
}

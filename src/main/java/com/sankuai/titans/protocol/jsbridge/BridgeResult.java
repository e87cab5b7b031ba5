/*
 * Wraps a RespResult with a success flag: the one-argument constructor keeps the field default of
 * true, while the two-argument constructor and failure() set the flag explicitly.
 */
package com.sankuai.titans.protocol.jsbridge;

public class BridgeResult {
    public boolean success = true;
    public RespResult result;

    public BridgeResult(RespResult result) {
        this.result = result;
    }

    public BridgeResult(boolean success, RespResult result) {
        this.success = success;
        this.result = result;
    }

    public boolean getSuccess() {
        return success;
    }

    public RespResult getResult() {
        return result;
    }

    public static BridgeResult failure(RespResult result) {
        return new BridgeResult(false, result);
    }
}

/*
 * A ResultHandler that, on failure, sends back a RespResult with status "fail" carrying the
 * ErrorInfo given to its constructor.
 */
package com.sankuai.titans.protocol.jsbridge;

public class FailureHandler extends ResultHandler {

    /**
     * Held until onFailure builds the reply, so reassigning this public field before then changes
     * what is reported.
     */
    public ErrorInfo error;

    public FailureHandler(ErrorInfo error) {
        this.error = error;
    }

    @Override
    public void onFailure(Object error) {
        dispatchResult(new RespResult.Builder()
                .status("fail")
                .error(this.error)
                .build());
    }
}

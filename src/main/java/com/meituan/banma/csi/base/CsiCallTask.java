/*
 * Runnable that carries one CsiCall with its request and callback onto the thread call() picked,
 * then hands all three to CsiCall.dispatch when run.
 */
package com.meituan.banma.csi.base;

/**
 * CSI任务
 */
public class CsiCallTask implements Runnable {
    public final CsiCall csiCall;
    public final CsiRequest request;
    public final ResponseCallback callback;

    public CsiCallTask(CsiCall csiCall, CsiRequest request, ResponseCallback callback) {
        this.csiCall = csiCall;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        CsiCall.dispatch(csiCall, request, callback);
    }
}

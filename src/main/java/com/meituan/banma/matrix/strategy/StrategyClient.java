/*
 * Strategy lookup by a Request, either returning a Response directly or through a callback.
 */
package com.meituan.banma.matrix.strategy;

public interface StrategyClient {
    Response requestStrategy(Request request);

    void requestStrategyAsync(Request request, StrategyCallback callback);

    public interface StrategyCallback {

    }
}

/*
 * Receives request outcomes: a response's code, message and data, or a BanmaNetError.
 */
package com.meituan.banma.base.net.support;

import com.meituan.banma.base.net.engine.BanmaNetError;

public interface NetCallback {
    void onFailure(int code, String msg, String data);
    void onError(BanmaNetError error);
}

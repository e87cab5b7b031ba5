package com.meituan.banma.matrix.verify;

import com.meituan.banma.matrix.verify.bean.VerifyCode;

/**
 * Receives each verify event dispatched to the scenario it is registered under in
 * VerifyManager.listeners.
 */
public interface VerifyListener {
    void onVerify(VerifyCode code, String task, String content, Object[] params);
}

/*
 * Receives the scenario, code and formatted text of each logVerify call made while verification is
 * enabled.
 */
package com.meituan.banma.matrix.verify;

import com.meituan.banma.matrix.verify.bean.VerifyCode;

public interface ReportCallback {
    void onReport(String scenario, VerifyCode code, String content);
}

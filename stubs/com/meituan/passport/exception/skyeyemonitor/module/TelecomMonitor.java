// Stand-in for the sign-in SDK's sky-eye module of the China Telecom token exchange with the passport
// server: reports to Skyeye under biz "biz_passport" and event "chinatelecom_meituan_login".
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class TelecomMonitor implements SkyeyeModule {
    public void report(Map<String, Object> extras) {
        SkyeyeReporter.reportSuccess(getBizName(), "chinatelecom_meituan_login", "chinatelecom_meituan_login_success", extras);
    }

    public void logMeituanLoginOther(ApiException exception) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("code", exception.code);
        extras.put("message", exception.getMessage());
        extras.put("type", exception.type);
        SkyeyeReporter.reportFailed(getBizName(), "chinatelecom_meituan_login", "chinatelecom_meituan_login_other", exception.getMessage(), extras);
    }

    public String getBizName() {
        return "biz_passport";
    }
}

// Stand-in for the sign-in SDK's sky-eye module of the China Mobile carrier login step: reports to
// Skyeye under biz "biz_passport" and event "chinamobile_login".
package com.meituan.passport.exception.skyeyemonitor.module;

import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class ChinaMobileLoginModule implements SkyeyeModule {
    public void logLoginSuccess(Map<String, Object> tags) {
        SkyeyeReporter.reportSuccess(getBizName(), "chinamobile_login", "chinamobile_login_success", tags);
    }

    public void logGetTokenFailed(int code, String description) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("code", code);
        extras.put("message", description);
        SkyeyeReporter.reportFailed(getBizName(), "chinamobile_login", "chinamobile_login_get_token_failed", description, extras);
    }

    public String getBizName() {
        return "biz_passport";
    }
}

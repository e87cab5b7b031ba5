// Stand-in for the sign-in SDK's sky-eye monitor: hands out its report modules by event name.
package com.meituan.passport.exception.skyeyemonitor;

import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomMeituanLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.MobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeModule;
import com.meituan.passport.exception.skyeyemonitor.module.TelecomMonitor;

import java.util.HashMap;
import java.util.Map;

public class SkyeyeMonitor {
    private static final SkyeyeMonitor INSTANCE = new SkyeyeMonitor();
    private final Map<String, SkyeyeModule> modules = new HashMap<>();

    private SkyeyeMonitor() {
        modules.put("chinamobile_login", new ChinaMobileLoginModule());
        modules.put("chinatelecom_login", new ChinaTelecomLoginModule());
        modules.put("chinaunicom_login", new ChinaUnicomLoginModule());
        modules.put("chinamobile_meituan_login", new MobileMonitor());
        modules.put("chinatelecom_meituan_login", new TelecomMonitor());
        modules.put("chinaunicom_meituan_login", new ChinaUnicomMeituanLoginModule());
    }

    public static SkyeyeMonitor getInstance() {
        return INSTANCE;
    }

    public SkyeyeModule getModule(String name) {
        return modules.get(name);
    }
}

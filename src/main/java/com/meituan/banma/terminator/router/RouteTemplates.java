package com.meituan.banma.terminator.router;

import com.meituan.banma.mrn.component.MrnParams;

import java.util.HashMap;
import java.util.Map;

public class RouteTemplates {
    public static final Map<String, String> routeTemplates = new HashMap<>();

    static {
        routeTemplates.put("app_market",
                String.format("{\"target\": \"banma://terminator/%s\",\"pageType\": 1,\"data\":{}}", "app_market"));
        routeTemplates.put("app_detail_setting",
                String.format("{\"target\": \"banma://terminator/%s\",\"pageType\": 1,\"data\":{}}", "app_detail_setting"));
        // MRN templates are merged after the first two entries and before the rest, so on a
        // duplicate key the value put last wins.
        routeTemplates.putAll(MrnParams.getParams());

        // 移动通用化H5
        routeTemplates.put("h5", "{\"target\": \"banma://terminator/h5\",\"pageType\": 2,\"data\":{}}");

        // mmp模板
        // 抢先回复管理
        routeTemplates.put("im_quicklyMessage_manage",
                String.format("{\"target\": \"banma://terminator/mmp\",\"pageType\": 11,\"data\":{\"appId\": \"%s\",\"targetPath\": \"%s\"}}", "YOUR_MMP_APP_ID",
                        "/packageMsgManage/pages/replySessionManage/index"));
    }

    public static Map<String, String> getRouteTemplates() {
        // Returns the shared map itself, so any change a caller makes is seen by every other user.
        return routeTemplates;
    }
}

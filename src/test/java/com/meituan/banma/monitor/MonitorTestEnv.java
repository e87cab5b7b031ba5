package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;
import com.meituan.banma.monitor.report.channel.dao.DatabaseManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the start's data board, agent and MonitorInitTask give the monitor (its info provider, reporting to
 * reportUrl), and the DaBai events the reports left in its table.
 */
public final class MonitorTestEnv {
    /** Added to the provider's clock, so a test can let time pass. */
    public static long clockOffset;

    private MonitorTestEnv() {
    }

    public static void start(final String reportUrl) {
        Application app = RuntimeEnvironment.getApplication();
        DataBoardCore.init(app, false);
        TestAgent.register("banma", false);
        // a database opened by an earlier test's application is left behind
        DatabaseManager.instance = null;
        clockOffset = 0;
        BaseMonitorManager.getInstance().setInfoProvider(new MonitorInfoProvider() {
            public String getDeviceId() { return reportUrl; }
            public String getToken() { return "42"; }
            public String getUserId() { return ""; }
            public String getAppVersion() { return "10"; }
            public int getVersionCode() { return 359; }
            public String getChannel() { return "2.1.4.378"; }
            public long getTimeMillis() { return System.currentTimeMillis() + clockOffset; }
            public int getNetworkType() { return 359; }
        });
    }

    /** Tags of the stored DaBai events under key, in the order they were stored. */
    public static List<Map<String, Object>> events(String key) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (DaBaiBean bean : DaBaiDao.getInstance().queryBeans(1000)) {
            if (key.equals(bean.key)) tags.add(bean.tags);
        }
        return tags;
    }
}

// Stand-in for the Titans web container (com.sankuai.titans.base.TitansEnv): its environment; the statistics
// reporter writes what it is given to logcat (no statistics service here).
package com.sankuai.titans.base;

import android.util.Log;

import com.sankuai.titans.protocol.bean.report.StatisticsEntity;
import com.sankuai.titans.protocol.services.StatisticsReporter;
import com.sankuai.titans.protocol.services.statisticInfo.PageStatisticBuilder;
import com.sankuai.titans.protocol.services.statisticInfo.StatisticEntry;
import com.sankuai.titans.protocol.services.statisticInfo.StatisticEvent;
import com.sankuai.titans.protocol.services.statisticInfo.StatisticExtras;

import java.util.Map;

public class TitansEnv {
    private static final String TAG = "titans_report";
    private static final TitansEnv INSTANCE = new TitansEnv();
    private final StatisticsReporter statisticsReporter = new StatisticsReporter() {
        @Override
        public void reportError(String tag, String msg, Throwable e) {
            Log.e(TAG, tag + ": " + msg, e);
        }

        @Override
        public void reportErrorWithExtras(String tag, String msg, Throwable e, Map<String, Object> extras) {
            Log.e(TAG, tag + ": " + msg + " " + extras, e);
        }

        @Override
        public void reportEntry(StatisticsEntity entity) {
            Log.i(TAG, String.valueOf(entity));
        }

        @Override
        public void reportEntry(StatisticEntry entity) {
            Log.i(TAG, String.valueOf(entity));
        }

        @Override
        public void reportStatisticEvent(StatisticEvent e) {
            Log.i(TAG, String.valueOf(e));
        }

        @Override
        public void reportExtras(StatisticExtras extras) {
            Log.i(TAG, String.valueOf(extras));
        }

        @Override
        public void reportEntryWithKey(String key, StatisticEntry entry) {
            Log.i(TAG, key + " " + entry);
        }

        @Override
        public void reportTiming(PageStatisticBuilder builder) {
            Log.i(TAG, String.valueOf(builder));
        }

        @Override
        public void reportParams(Map<String, Object> params) {
            Log.i(TAG, String.valueOf(params));
        }
    };

    public static TitansEnv getInstance() {
        return INSTANCE;
    }

    public StatisticsReporter getStatisticsReporter() {
        return statisticsReporter;
    }
}

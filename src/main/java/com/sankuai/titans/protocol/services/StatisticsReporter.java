/*
 * A reporting sink for errors (with or without extras), statistic entries, keyed entries, events,
 * extras, page timings and raw parameter maps. Each kind has its own method, and only report has a
 * default body.
 */
package com.sankuai.titans.protocol.services;

import com.sankuai.titans.protocol.bean.report.StatisticsEntity;
import com.sankuai.titans.protocol.services.statisticInfo.PageStatisticBuilder;
import com.sankuai.titans.protocol.services.statisticInfo.StatisticEntry;
import com.sankuai.titans.protocol.services.statisticInfo.StatisticEvent;
import com.sankuai.titans.protocol.services.statisticInfo.StatisticExtras;

import java.util.Map;

public interface StatisticsReporter {

    void reportError(String tag, String msg, Throwable e);

    void reportErrorWithExtras(String tag, String msg, Throwable e, Map<String, Object> extras);

    void reportEntry(StatisticsEntity entity);

    void reportEntry(StatisticEntry entity);

    /**
     * reportEntry under the name StatisticsProxy calls.
     */
    default void report(StatisticsEntity entity) {
        // Overload resolution picks reportEntry(StatisticsEntity), not the StatisticEntry
        // overload, because the parameter is a StatisticsEntity. Implementing that one method is
        // therefore enough for report to work.
        reportEntry(entity);
    }

    void reportStatisticEvent(StatisticEvent e);

    void reportExtras(StatisticExtras extras);

    void reportEntryWithKey(String key, StatisticEntry entry);

    void reportTiming(PageStatisticBuilder builder);

    void reportParams(Map<String, Object> params);

}

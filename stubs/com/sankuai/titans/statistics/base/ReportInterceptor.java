// Stand-in for the Titans statistics (com.sankuai.titans.statistics.base.ReportInterceptor): changes a report before it is sent.
package com.sankuai.titans.statistics.base;

import com.sankuai.titans.protocol.bean.report.StatisticsEntity;

public interface ReportInterceptor {
    StatisticsEntity intercept(StatisticsEntity entity);
}

// Stand-in for the Titans web container (com.sankuai.titans.protocol.services.statisticInfo.StatisticEventType): where a statistic event comes from; no value is named.
package com.sankuai.titans.protocol.services.statisticInfo;

public enum StatisticEventType {
}

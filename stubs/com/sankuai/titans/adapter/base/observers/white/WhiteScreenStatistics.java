// Stand-in for the Titans white-screen statistics interface
// (com.sankuai.titans.adapter.base.observers.white.WhiteScreenStatistics): the report interface that
// StatisticsCenter turns into a proxy (type only: no report method is called from the build).
package com.sankuai.titans.adapter.base.observers.white;

public interface WhiteScreenStatistics {
}

/*
 * Looks up the strategy key assigned to a given test key.
 */
package com.sankuai.meituan.abtestv2;

public interface StrategyLookup {
    String getStrategyKey(String key);
}

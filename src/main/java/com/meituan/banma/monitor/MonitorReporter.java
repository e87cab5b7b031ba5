/*
 * Receives event reports and metric maps with a frequency; BaseMonitorManager.getReporters hands
 * out copies of the registered list.
 */
package com.meituan.banma.monitor;

import java.util.Map;

public interface MonitorReporter {
  void reportEvent(int id, int widgetType, String action, String category, String label);
  void reportMetrics(String metric, Map<String, Object> values, int frequency);
}

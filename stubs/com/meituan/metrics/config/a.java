// Stand-in for the Metrics SDK's collection config (com.meituan.metrics.config.a); the app keeps its
// defaults.
package com.meituan.metrics.config;

public class a {
}

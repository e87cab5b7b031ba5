package com.meituan.metrics;

import android.app.Instrumentation;

/**
 * The instrumentation that LaunchDefendManager adds through the Arbiter hook when a launch enters
 * safe mode; it runs activities as the platform's own does.
 */
public class MTInstrumentation extends Instrumentation {
}

/*
 * A single access point to the bridge invoker, config, storage, task scheduler, environment and
 * statistics reporter. Only the last four are marked non-null, so callers must null-check the
 * bridge and the config.
 */
package com.sankuai.titans.protocol.services;

import android.support.annotation.NonNull;

import com.sankuai.titans.protocol.jsbridge.JsInvoker;

public interface ServiceHub {

    JsInvoker getJsBridge();

    ServiceConfig getConfig();

    @NonNull
    ServiceStorage getStorage();

    @NonNull
    TaskScheduler getExecutor();

    @NonNull
    ServiceEnvironment getEnvironment();

    @NonNull
    StatisticsReporter getReporter();

}

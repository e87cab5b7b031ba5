/*
 * Dagger component for the traffic monitor, Singleton-scoped and built from TrafficModule. It
 * hands out the TrafficTester and fills the dependencies of the HTTP interceptor, the monitored
 * HTTPS connection and the input and output stream wrappers.
 */
package com.meituan.banma.monitor.traffic.di;

import com.meituan.banma.monitor.traffic.compatibility.TrafficTester;
import com.meituan.banma.monitor.traffic.http.HttpTrafficInterceptor;
import com.meituan.banma.monitor.traffic.http.MonitoredHttpsURLConnection;
import com.meituan.banma.monitor.traffic.stream.TrafficInputStream;
import com.meituan.banma.monitor.traffic.stream.TrafficOutputStream;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {TrafficModule.class})
public interface TrafficComponent {
    TrafficTester getTester();

    void inject(HttpTrafficInterceptor httpTrafficInterceptor);

    void inject(MonitoredHttpsURLConnection monitoredHttpsURLConnection);

    void inject(TrafficInputStream trafficInputStream);

    void inject(TrafficOutputStream trafficOutputStream);
}

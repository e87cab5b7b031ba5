/*
 * Runs the traffic-monitoring self-tests on a background worker. The no-argument constructor takes
 * the shared TrafficTester from the dependency component. Each queued intent's action then selects
 * which tests run, and any other action is only logged.
 */
package com.meituan.banma.monitor.traffic.compatibility;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.meituan.banma.monitor.traffic.di.ComponentHolder;
import com.meituan.banma.monitor.traffic.log.TrafficLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficService extends JobIntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrafficTester tester;

    public TrafficService() {
        // ComponentHolder must already hold a component when the system creates this service;
        // otherwise getComponent returns null and this line throws.
        this(ComponentHolder.getComponent().getTester());
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6198053)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6198053);
        }
    }

    public TrafficService(TrafficTester trafficTester) {
        Object[] objArr = {trafficTester};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6274756)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6274756);
        } else {
            this.tester = trafficTester;
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Object[] objArr = {intent};
        // If a patch is registered for this method, PatchProxy dispatches to it in place of the
        // normal body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3110686)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3110686);
            return;
        }
        TrafficLog.info(intent.getAction());
        // TextUtils.equals treats a single null as unequal, so an intent without an action matches
        // none of the three branches.
        if (TextUtils.equals("traffic_test", intent.getAction())) {
            this.tester.startAllTests();
        } else if (TextUtils.equals("traffic_test_http", intent.getAction())) {
            this.tester.startHttpTest();
        } else if (TextUtils.equals("traffic_test_socket", intent.getAction())) {
            this.tester.startSocketTest();
        }
    }
}

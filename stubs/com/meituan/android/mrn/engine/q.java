// Stand-in for the MRN SDK (com.meituan.android.mrn.engine.q): the engine's set-up builder.
package com.meituan.android.mrn.engine;

import android.app.Application;

import com.sankuai.meituan.retrofit2.raw.RawCall;


public class q {
    private final Application app;
    private com.meituan.android.mrn.config.e config;
    private com.meituan.android.mrn.config.city.b cityProvider;
    private RawCall.Factory factory;

    q(Application app) {
        this.app = app;
    }

    public q a(com.meituan.android.mrn.config.e config) {
        this.config = config;
        return this;
    }

    public q a(com.meituan.android.mrn.config.city.b cityProvider) {
        this.cityProvider = cityProvider;
        return this;
    }

    public q a(RawCall.Factory factory) {
        this.factory = factory;
        return this;
    }

    /** init */
    public void b() {
        aa.config = config;
        aa.cityProvider = cityProvider;
        aa.callFactory = factory;
        aa.application = app;
    }
}

// Stand-in for the Meituan singleton SDK's CallFactorySingleton, written from the app's calls:
// one call factory per key, each sending over OkHttp.
package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class CallFactorySingleton {

    private static final Map<String, RawCall.Factory> factories = new ConcurrentHashMap<>();

    public static RawCall.Factory getCallFactory(String key) {
        RawCall.Factory factory = factories.get(key);
        if (factory == null) {
            synchronized (factories) {
                factory = factories.get(key);
                if (factory == null) {
                    factory = OkHttp3CallFactory.create(new OkHttpClient());
                    factories.put(key, factory);
                }
            }
        }
        return factory;
    }
}

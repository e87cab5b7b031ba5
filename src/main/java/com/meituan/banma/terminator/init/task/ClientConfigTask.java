/*
 * Fetches a remote client configuration at startup and copies its location and monitor sections
 * into app-wide settings. initialize builds a Retrofit client on configHost and requests the
 * config file on an IO thread. Each emitted object is delivered on the main thread to
 * dispatchConfig, which forwards it to applyConfig. applyConfig turns the object back into JSON,
 * writes the location thresholds to AppStore, then stores and applies the monitor config. Request
 * errors are dropped, so a failed pull leaves earlier AppStore values as they were.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.base.net.engine.convert.GsonConverterFactory;
import com.meituan.banma.base.net.gson.GsonManager;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.monitor.MonitorManager;
import com.meituan.banma.terminator.net.request.RequestApi;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClientConfigTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    // The config host; a run on this machine sets terminator.config.host to a local server.
    public static String configHost = System.getProperty("terminator.config.host", "https://fe-config.host.example/");

    /**
     * Public entry point that forwards any config object to applyConfig. The subscriber below
     * calls it once for each onNext.
     */
    public static void dispatchConfig(Object config) {
        applyConfig(config);
    }

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15162709)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15162709);
        } else {
            // Pull the remote client config and apply it on the main thread
            new Retrofit.Builder().baseUrl(configHost).callFactory(OkHttp3CallFactory.create(DefaultNetConfig.getInstance().createOkHttpClient())).addConverterFactory(GsonConverterFactory.create(GsonManager.getInstance().getGson())).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).build().create(RequestApi.class).pullConfig(configHost + "bm/config/terminator_conf.js").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {

                @Override // rx.Observer
                public void onCompleted() {
                }

                // No setter runs on failure, so the stored location and monitor values keep
                // whatever they held before.
                @Override // rx.Observer
                public void onError(Throwable e) {
                }

                @Override // rx.Observer
                public void onNext(Object obj) {
                    // Runs on the main thread because of observeOn(AndroidSchedulers.mainThread())
                    // in the chain above.
                    dispatchConfig(obj);
                }
            });
        }
    }

    private static void applyConfig(Object config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1137154)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1137154);
            return;
        }
        try {
            // The object is written back to JSON text and reparsed as a JSONObject. Text that is
            // not a JSON object makes the constructor throw, and the catch below logs it.
            JSONObject root = new JSONObject(JsonUtils.toJson(config));
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the section. optJSONObject then yields null for a value that is not an object.
            if (!root.isNull("location")) {
                JSONObject locationConfig = root.optJSONObject("location");
                if (locationConfig != null) {
                    LogUtils2.log("ClientConfig", (Object) ("云控字段. location config：" + locationConfig.toString()));
                    // Each optInt falls back to its default when the key is absent or not numeric.
                    // For example, {"collectTimeThreshold":15} sets the update interval to 15 and
                    // leaves distance 10, report interval 60, report distance 100 and gzip flag 1.
                    AppStore.setLocationUpdateInterval(locationConfig.optInt("collectTimeThreshold", 30));
                    AppStore.setLocationUpdateDistance(locationConfig.optInt("collectDistanceThreshold", 10));
                    AppStore.setLocationReportInterval(locationConfig.optInt("reportTimeThreshold", 60));
                    AppStore.setLocationReportDistance(locationConfig.optInt("reportDistanceThreshold", 100));
                    AppStore.setReportLocationGzip(locationConfig.optInt("reportLocationGzip", 1));
                }
            }
            if (!root.isNull("monitor")) {
                String monitorConfig = root.optJSONObject("monitor").toString();
                LogUtils2.log("ClientConfig", (Object) ("云控字段. monitor config：" + monitorConfig));
                if (!TextUtils.isEmpty(monitorConfig)) {
                    // The raw monitor text is stored before parsing, so it is kept even when
                    // parseConfigs returns null and nothing is applied.
                    AppStore.setMonitorConfig(monitorConfig);
                    AppMonitorConfigs configs = MonitorManager.parseConfigs(monitorConfig);
                    if (configs != null) {
                        BaseMonitorManager.getInstance().applyConfigs(configs);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.log("ClientConfig", e.getMessage());
            e.printStackTrace();
        }
    }
}

/*
 * Base for report channels. The constructor builds a single Retrofit ReportApi over an OkHttp
 * client. Subclasses implement upload and may extend addCommonParams before sending. Subclasses
 * set and clear the shared uploading flag so that uploads do not overlap. Callback2 carries the
 * ids of each batch back to the caller on success or on failure.
 */
package com.meituan.banma.monitor.report.channel.model;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.net.ApiException2;
import com.meituan.banma.monitor.net.CatFailInterceptor;
import com.meituan.banma.monitor.net.CatOkInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public abstract class ReportChannel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean uploading;
    public ReportApi api;

    public ReportChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10284184)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10284184);
            return;
        }

        uploading = false;
        // The base URL comes from MonitorInfoHolder.getDeviceId(). TextUtils.isEmpty treats both
        // null and "" as empty, so either one falls through to the fixed host below.
        String endpoint = MonitorInfoHolder.getInstance().getDeviceId();
        // Fall back to the default report host when none is configured
        if (TextUtils.isEmpty(endpoint)) {
            endpoint = "https://report.example";
        }
        api = new RestAdapter.Builder().setClient(new OkClient(createHttpClient()))
                .setEndpoint(endpoint).build().create(ReportApi.class);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    public OkHttpClient createHttpClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10322374)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10322374);
        }

        OkHttpClient client = new OkHttpClient();
        // Connect, read and write are each limited to 60 seconds, so one stalled request can hold
        // an upload for a long time before onError runs.
        client.setConnectTimeout(60L, TimeUnit.SECONDS);
        client.setReadTimeout(60L, TimeUnit.SECONDS);
        client.setWriteTimeout(60L, TimeUnit.SECONDS);

        // Application interceptors run in the order added: CatFailInterceptor runs before
        // CatOkInterceptor.
        client.interceptors().add(new CatFailInterceptor());
        client.interceptors().add(new CatOkInterceptor());

        return client;
    }

    public void addCommonParams(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 1260801)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 1260801);
            return;
        }

        // Fills the fields shared by every channel that calls this. Values come from
        // MonitorInfoHolder under the keys shown, and systemVersion joins SDK level and release,
        // so SDK 28 with release "9" gives "28_9".
        params.put("osType", "1");
        params.put("appVersion", MonitorInfoHolder.getInstance().getChannel());
        params.put("appType", MonitorInfoHolder.getInstance().getVersionCode() + "");
        params.put("mtUserId", MonitorInfoHolder.getInstance().getToken());
        params.put("systemVersion", Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE);
    }

    public abstract void upload(ReportChannel.Callback2 callback2);

    /**
     * Both methods receive the ids of the batch that was sent; onError also receives the failure.
     */
    public interface Callback2 {
        void onSuccess(List<Long> successIds);

        void onError(List<Long> failIds, ApiException2 apiException);
    }
}

/*
 * Networking helpers. They build OkHttp clients with fixed dispatcher limits, traffic hooking and
 * an optional single timeout, and pull file extensions out of a response's Content-Type or a URL
 * path. They also report the current connection as none, wifi, 2g to 5g or unknown. activeCalls is
 * a shared concurrent map from a string key to an OkHttp Call. The network-type lookup goes
 * through the privacy wrapper's telephony manager, keyed by the caller's page info key.
 */
package com.meituan.banma.csi.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.msi.util.NetworkStatusUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NetworkUtil {

    /**
     * Static and backed by a ConcurrentHashMap, so calls can be added and removed from different
     * threads without outside locking.
     */
    public static Map<String, Call> activeCalls = new ConcurrentHashMap<>();

    /**
     * @param timeout 超时时间，单位毫秒，不大于0时使用默认值
     * @return
     */
    public static OkHttpClient createHttpClient(long timeout) {
        // dispatcher 用于异步请求
        Dispatcher dispatcher = new Dispatcher();
        // Each client gets its own dispatcher that allows up to 20 concurrent asynchronous
        // requests, both in total and per host.
        dispatcher.setMaxRequests(20);
        dispatcher.setMaxRequestsPerHost(20);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 接入流量统计
        OkHttpTrafficHook.hook(builder);
        OkHttpClient.Builder httpClientBuilder = builder.dispatcher(dispatcher);
        // A timeout of zero or less leaves OkHttp's own timeouts in place. Otherwise one value
        // sets the connect, read and write limits, so 3000 gives 3 seconds for each.
        if (timeout > 0) {
            httpClientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS);
        }
        return httpClientBuilder.build();
    }

    /**
     * 从 response 获取扩展名
     *
     * @param response
     * @return
     */
    public static String getExtensionFromResponse(Response response) {
        // A missing header becomes "". The header value is passed to MimeTypeMap unchanged, so any
        // parameters such as a charset stay part of the lookup key.
        String contentType = response.header("Content-Type", "");
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
    }

    /**
     * 从url 获取扩展名
     *
     * @param name
     * @return
     */
    public static String getUrlExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // 获取最后一个 / 的下标 也就是最后一个文件的位置
        int lastIndex = name.lastIndexOf("/");
        // 通过 name.lastIndexOf(".") 可能获取的是 host 里面的，所以比较获取的 position 必须要大于最后一个 / 的 position
        int position = name.lastIndexOf(".");
        if (position != -1) {
            if (position >= lastIndex) {
                String end = name.substring(position);
                return end;
            }
        }
        return "";
    }

    /**
     * 获取网络类型
     *
     * @param pageInfoKey
     * @return
     */
    public static String getNetworkType(String pageInfoKey) {
        // Checks run in order: not connected gives "none", an active Wi-Fi network gives "wifi",
        // and otherwise the telephony network type is mapped to a generation. Any exception, or a
        // null telephony manager, ends in "unknown".
        try {
            Context context = AppContext.getContext();
            if (!NetworkStatusUtil.isConnected(context)) {
                return "none";
            }
            if (NetworkStatusUtil.getActiveNetworkInfo(context).getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            MtTelephonyManager telephonyManager = Privacy.createTelephonyManager
                    (context.getApplicationContext(), pageInfoKey);
            if (telephonyManager != null) {
                return mapNetworkGeneration(telephonyManager.getNetworkType());
            }
        } catch (Exception e) {
            Logger2.debug("NetworkUtil", e);
        }
        return "unknown";
    }

    /**
     * 映射网络制式
     *
     * @param networkType TelephonyManager 中网络制式定义
     * @return
     */
    public static String mapNetworkGeneration(int networkType) {
        // Groups TelephonyManager network-type constants by generation. IWLAN is counted as 4g,
        // and unlisted values fall to "unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:  // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:  // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:  // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_IDEN:  // ~25 kbps
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:// ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:// ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_EHRPD:// ~ 1-2 Mbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B:// ~ 5 Mbps
            case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:  // ~ 700-1700 kbps
            case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
            case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS:  // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // 3G
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:// ~ 10+ Mbps
            case TelephonyManager.NETWORK_TYPE_IWLAN:// 4g
            case 19: // LTE_CA
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return "unknown";
        }
    }
}

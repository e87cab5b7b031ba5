/*
 * Lets React Native JavaScript send HTTP requests through the app's network stack, under the name
 * BanmaNetwork, using a ReadableMap of options. fetch accepts any method and builds the full URL
 * from baseUrl, path and urlParams. It converts headers and a POST body to string maps for
 * NetRequestManager, resolves a failure callback as a {code, msg, data} map and rejects on an
 * error callback. request is stricter: it requires POST, a form-urlencoded content type and a
 * path, passes the raw maps to BmMrnRequest, and converts the response's JSON data into bridge
 * values. Both methods read their options through the KEY_ constants.
 */
package com.meituan.banma.mrn.component.bridge;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.NetResponseCallback;
import com.meituan.banma.base.net.support.NetCallback;
import com.meituan.banma.base.net.support.NetRequestManager;
import com.meituan.banma.mrn.component.network.BmMrnRequest;
import com.meituan.banma.mrn.component.utils.ArrayConverter;
import com.meituan.banma.mrn.component.utils.MapConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;

public class BmNetworkModule extends ReactContextBaseJavaModule {

    public static final String NAME = "BanmaNetwork";

    // 接口相对于baseUrl的相对路径
    public static final String KEY_PATH = "path";
    // url 查询参数
    public static final String KEY_URL_PARAMS = "urlParams";
    // 接口的请求方式
    public static final String KEY_METHOD = "method";
    // 传入自定义baseUrl
    public static final String KEY_BASE_URL = "baseUrl";
    // 是否添加query通用参数
    public static final String KEY_ADD_QUERY_COMMON_PARAMS = "addQueryCommonParams";
    /**
     * Like the query flag, this defaults to true when the key is absent.
     */
    public static final String KEY_ADD_BODY_COMMON_PARAMS = "addBodyCommonParams";
    // 是否添加签名
    public static final String KEY_ADD_SIGNATURE = "addSignature";
    // header键值对
    public static final String KEY_HEADERS = "headers";
    // body键值对
    public static final String KEY_BODY = "body";

    /**
     * Read only by request; fetch ignores it.
     */
    public static final String CONTENT_TYPE = "contentType";


    public static final String METHOD_POST = "POST";

    /**
     * request accepts a content type only when it starts with this string. A value with a suffix,
     * such as "application/x-www-form-urlencoded; charset=UTF-8", still passes.
     */
    public static final String FORM_URL_ENCODED = "application/x-www-form-urlencoded";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by request. The signature is dropped only when this key holds the integer 1; an
     * absent key or any other number keeps it.
     */
    public static final String NO_SIG = "noSig";//不带签名

    public BmNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 14916003)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 14916003);
        }
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 778415)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 778415);
        }
        return NAME;
    }

    /**
     * 原始的通用网络接口
     * 使用{@link NetRequestManager#request(String, String, Map, Map, boolean, boolean, boolean, int, NetCallback)}
     */
    @ReactMethod
    public void fetch(ReadableMap params, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{params, promise}, this, changeQuickRedirect, 9487357)) {
            PatchProxy.accessDispatch(new Object[]{params, promise}, this, changeQuickRedirect, 9487357);
            return;
        }
        try {
            // The method defaults to POST. A body is read later only when the method equals "POST"
            // exactly, case-sensitive, so "post" sends no body.
            String method = params.hasKey(KEY_METHOD) ? params.getString(KEY_METHOD) : METHOD_POST;
            Map<String, String> headerMap = params.hasKey(KEY_HEADERS) ? MapConverter.toStringMap(params.getMap(KEY_HEADERS)) : null;
            // A custom baseUrl replaces the configured API URL. The path is joined by plain string
            // concatenation, so a base ending in "/api/" plus path "v1/x" gives ".../api/v1/x",
            // and the caller must supply the slashes.
            String baseUrl = params.hasKey(KEY_BASE_URL) ? params.getString(KEY_BASE_URL) : BanmaNetManager.getHttpConfig().getApiUrl();
            String relativeUrl = params.hasKey(KEY_PATH) ? params.getString(KEY_PATH) : "";

            ReadableMap urlParams = params.hasKey(KEY_URL_PARAMS) ? params.getMap(KEY_URL_PARAMS) : null;
            if (urlParams != null) {
                // In both branches relativeUrl ends up holding the absolute URL, and that is what
                // the request call receives.
                Uri.Builder builder = Uri.parse(baseUrl + relativeUrl).buildUpon();
                Iterator<Map.Entry<String, Object>> iterator = urlParams.getEntryIterator();
                while (iterator.hasNext()) {
                    String key = iterator.next().getKey();
                    // Values are read through JsonUtils.getValue, so non-string types are allowed,
                    // and String.valueOf turns them into text (true becomes "true"). Null values
                    // are left out of the query.
                    Object value = JsonUtils.getValue(urlParams, key);
                    if (value != null) {
                        builder.appendQueryParameter(key, String.valueOf(value));
                    }
                }
                relativeUrl = builder.build().toString();
            } else {
                relativeUrl = baseUrl + relativeUrl;
            }

            Map<String, String> params1 = null;
            if (METHOD_POST.equals(method) && params.hasKey(KEY_BODY)) {
                params1 = MapConverter.toStringMap(params.getMap(KEY_BODY));
            }
            // Each of the three flags is true unless its key is present and set to false.
            boolean addQueryCommonParams = !params.hasKey(KEY_ADD_QUERY_COMMON_PARAMS) || params.getBoolean(KEY_ADD_QUERY_COMMON_PARAMS);
            boolean addBodyCommonParams = !params.hasKey(KEY_ADD_BODY_COMMON_PARAMS) || params.getBoolean(KEY_ADD_BODY_COMMON_PARAMS);
            boolean addSignature = !params.hasKey(KEY_ADD_SIGNATURE) || params.getBoolean(KEY_ADD_SIGNATURE);

            // The request completes asynchronously; from here on, the promise is settled by the
            // callback methods below.
            NetRequestManager.initRetrofits().request(method, relativeUrl, headerMap, params1, addQueryCommonParams, addBodyCommonParams, addSignature, 0, new NetCallback() {

                @Override
                public void onFailure(int code, String msg, String data) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("code", code);
                    map.putString("msg", msg);
                    map.putString("data", data);
                    // A server-level failure resolves rather than rejects, so JavaScript must
                    // check code in the resolved map. Code, msg and data are passed through
                    // unchanged.
                    promise.resolve(map);
                }

                @Override
                public void onError(BanmaNetError error) {
                    // Rejects with the numeric code as a string, so code 500 becomes "500".
                    promise.reject(String.valueOf(error.code), error.msg);
                }

            });
        } catch (Exception e) {
            // Any exception while reading options or building the URL, such as a wrong value type
            // under a key, rejects with code "-1" and a fixed message. The exception itself is
            // only logged.
            promise.reject("-1", "发生错误，请稍后重试～");
            Logger2.error(NAME, e);
        }
    }

    /**
     * 极简版mrn通用网络请求接口
     * 使用的请求实现类为{@link BmMrnRequest}
     */
    @ReactMethod
    public void request(ReadableMap params, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{params, promise}, this, changeQuickRedirect, 4338524)) {
            PatchProxy.accessDispatch(new Object[]{params, promise}, this, changeQuickRedirect, 4338524);
            return;
        }
        try {
            String method = params.hasKey(KEY_METHOD) ? params.getString(KEY_METHOD) : METHOD_POST;
            // Unlike fetch, there is no default path and no baseUrl option. The path goes to
            // BmMrnRequest together with the unconverted maps.
            String relativeUrl = params.hasKey(KEY_PATH) ? params.getString(KEY_PATH) : null;
            ReadableMap urlParams = params.hasKey(KEY_URL_PARAMS) ? params.getMap(KEY_URL_PARAMS) : null;
            ReadableMap headerMap = params.hasKey(KEY_HEADERS) ? params.getMap(KEY_HEADERS) : null;
            ReadableMap body = params.hasKey(KEY_BODY) ? params.getMap(KEY_BODY) : null;
            String contentType = params.hasKey(CONTENT_TYPE) ? params.getString(CONTENT_TYPE) : FORM_URL_ENCODED;
            // The body is read for any method here, but the checks below reject anything other
            // than POST before it is used.
            boolean addSignature = !params.hasKey(NO_SIG) || params.getInt(NO_SIG) != 1;
            // The checks run in order: method, then path, then content type. The method check
            // ignores case, so "post" passes here, although fetch would send it without a body.
            if (null != method && !METHOD_POST.equalsIgnoreCase(method)) {
                throw new IllegalArgumentException("只允许POST方法");
            } else if (null == relativeUrl) {
                // Thrown on purpose so the catch below rejects the promise with this exception.
                throw new NullPointerException("relativeUrl不能为空");
            } else if ((null != contentType) && !contentType.startsWith(FORM_URL_ENCODED)) {
                throw new IllegalArgumentException("只允许application/x-www-form-urlencoded类型contentType");
            } else {
                // Each call builds a new request object and enqueues it, so the response arrives
                // asynchronously through the callback.
                new BmMrnRequest(relativeUrl, urlParams, headerMap, body, addSignature)//可以传进url和body值
                        .setCallback(new NetResponseCallback() {

                            @Override
                            public void onSuccess(BaseBanmaResponse response) {
                                WritableMap map = Arguments.createMap();
                                map.putInt("code", response.code);
                                map.putString("msg", response.msg);
                                // response.data is cast to a Gson JsonElement. Both a Java null
                                // and a JSON null give a null data field.
                                JsonElement data = (JsonElement) response.data;
                                if (data == null) {
                                    map.putNull("data");
                                } else if (data.isJsonPrimitive()) {
                                    JsonPrimitive dataPrimitive = (JsonPrimitive) data;
                                    if (dataPrimitive.isBoolean()) {
                                        map.putBoolean("data", dataPrimitive.getAsBoolean());
                                    } else if (dataPrimitive.isNumber()) {
                                        // Every number crosses the bridge as a double, so 3 is
                                        // sent as 3.0, which JavaScript reads as the number 3.
                                        map.putDouble("data", dataPrimitive.getAsDouble());
                                    } else if (dataPrimitive.isString()) {
                                        map.putString("data", dataPrimitive.getAsString());
                                    }
                                } else if (data.isJsonNull()) {
                                    map.putNull("data");
                                } else if (data.isJsonObject()) {
                                    // Objects and arrays are converted into bridge maps and arrays
                                    // by MapConverter and ArrayConverter.
                                    map.putMap("data", MapConverter.toWritableMap((JsonObject) data));
                                } else if (data.isJsonArray()) {
                                    map.putArray("data", ArrayConverter.toWritableArray((JsonArray) data));
                                }
                                promise.resolve(map);
                            }

                            @Override
                            public void onError(BanmaNetError error) {
                                // Only network-level problems reject the promise. Any other error
                                // resolves with code and msg but no data field, so JavaScript sees
                                // business errors on the resolve path.
                                if (error.isNetworkProblem()) {
                                    promise.reject(String.valueOf(error.code), error.msg);
                                } else {
                                    WritableMap map = Arguments.createMap();
                                    map.putInt("code", error.code);
                                    map.putString("msg", error.msg);
                                    promise.resolve(map);
                                }
                            }
                        }).newCall().enqueue();
            }
        } catch (Exception e) {
            // Synchronous failures, including the validation exceptions above, reject with the
            // exception itself rather than with a fixed code as in fetch.
            promise.reject(e);
        }
    }
}

/*
 * Moves configured request parameters out of a non-GET form request, packs them into one encrypted
 * token, and sends the rewritten request in place of the original. intercept looks up the
 * EncryptUrlConfig for the URL path in the EncryptModel singleton. encryptQueryParams then strips
 * matching query parameters, and encryptFormBody copies the body into a new builder. Along the
 * way, whole fields, or single JSON leaves found through encryptJsonValue and the recursive
 * encryptJsonNode, are diverted into one shared EncryptData list. buildEncryptToken serializes
 * that list to JSON and encrypts it with MTGuard or the TTE client, depending on a degrade flag,
 * and the result is added as the _janus_en_token field. If the token is empty or any step throws,
 * the untouched original request is sent.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.net.encrypt.EncryptConfigBean;
import com.meituan.banma.base.net.encrypt.EncryptData;
import com.meituan.banma.base.net.encrypt.EncryptModel;
import com.meituan.banma.base.net.encrypt.EncryptUrlConfig;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.tte.TteException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EncryptParamsInterceptor implements Interceptor {
    /**
     * Every method first asks PatchProxy.isSupport with this field; when it reports support, the
     * call is handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "EncryptParamsInterceptor";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 8017448)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 8017448);
        }
        Request originalRequest = chain.request();
        // 不满足加密条件:1.全局降级了  2.Get请求没有加密的必要
        if (EncryptModel.getInstance().isEncryptDegraded() || isGet(originalRequest) || !(originalRequest.body() instanceof FormBody) || !hasEncryptConfig(originalRequest)) {
            return chain.proceed(originalRequest);
        }
        String path = UrlUtils.getPath(originalRequest.url());

        // The config map is keyed by path alone, so the query string never affects which config
        // applies; hasEncryptConfig only proved the key exists, and its value can still be null.
        EncryptUrlConfig encryptUrlConfig = EncryptModel.getInstance().getEncryptConfigs().get(path);
        // 无加密配置 || 加密配置为空
        if (encryptUrlConfig == null || ((encryptUrlConfig.query == null || encryptUrlConfig.query.size() == 0) && (encryptUrlConfig.body == null || encryptUrlConfig.body.size() == 0))) {
            return chain.proceed(originalRequest);
        }
        // Any exception from parsing, URL rewriting or encryption is caught and logged, and the
        // request then goes out unmodified through the final proceed.
        try {
            reportEncryptEvent("startEncrypt", path, null);
            long time = SystemClock.elapsedRealtime();
            Request encryptRequest;

            // Shared accumulator filled first by the query step, then by the body step, so query
            // entries come before body entries in the serialized token.
            List<EncryptData> encryptArray = new ArrayList();
            String url = originalRequest.url();
            // The stripped URL is only used if a non-empty token is produced; otherwise the
            // original URL is kept.
            url = encryptQueryParams(url, encryptUrlConfig.query, encryptArray);

            // Receives every form field that is not moved whole; JSON fields with moved leaves are
            // re-added with those leaves removed.
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            FormBody originalRequestBody = (FormBody) originalRequest.body();
            encryptFormBody(originalRequestBody, encryptUrlConfig.body, encryptArray, formBodyBuilder);
            // An empty token means nothing matched or encryption failed, and the rebuilt body is
            // then discarded.
            String encryptToken = buildEncryptToken(encryptArray);
            // 判断是否加密成功
            if (!TextUtils.isEmpty(encryptToken)) {
                reportEncryptEvent("encryptSuccess", path, null);
                Logger2.debug(LOG_TAG, "encrypt data count: " + encryptArray.size());
                // The token field is appended after all remaining fields.
                formBodyBuilder.add("_janus_en_token", encryptToken);
                // The elapsed time covers query stripping, body rebuilding and token creation,
                // measured from just after the startEncrypt report.
                reportEncryptEvent("encrypt_time", path, String.valueOf(SystemClock.elapsedRealtime() - time));
                // Only the URL and body are replaced; the method and headers carry over from the
                // original through newBuilder.
                encryptRequest = originalRequest.newBuilder().url(url).body(formBodyBuilder.build()).build();
                return chain.proceed(encryptRequest);
            }
        } catch (Exception e) {
            Logger2.debug(LOG_TAG, e);
        }

        return chain.proceed(originalRequest);

    }

    private boolean isGet(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 3455705)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 3455705)).booleanValue();
        }
        // Exact, case-sensitive comparison against the uppercase method name.
        return "GET".equals(request.method());
    }

    //判断是否需要加密
    private boolean hasEncryptConfig(Request originalRequest) {
        if (PatchProxy.isSupport(new Object[]{originalRequest}, this, changeQuickRedirect, 1822217)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{originalRequest}, this, changeQuickRedirect, 1822217)).booleanValue();
        }
        // 获取真是的path
        String path = UrlUtils.getPath(originalRequest.url());
        // containsKey is true even when the mapped value is null, which is why intercept checks
        // the config for null again.
        return EncryptModel.getInstance().getEncryptConfigs().containsKey(path);
    }


    /**
     * 加密query参数
     *
     * @param url          url
     * @param queryConfigs query配置
     * @param encryptArray 可以加密的数据
     * @return 去除可以加密的数据的url
     */
    private String encryptQueryParams(String url, List<EncryptConfigBean> queryConfigs, List<EncryptData> encryptArray) {
        if (PatchProxy.isSupport(new Object[]{url, queryConfigs, encryptArray}, this, changeQuickRedirect, 9957184)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, queryConfigs, encryptArray}, this, changeQuickRedirect, 9957184);
        } else if (queryConfigs == null || queryConfigs.size() == 0) {
            return url;
        } else {
            Map<String, String> queryParams = UrlUtils.parseQueryParams(url);
            if (queryParams == null) {
                return url;
            } else {
                // Each configured rootName present in the parsed query has its name and value
                // recorded, and is then removed from the URL with UrlUtils.removeParams; names not
                // in the query are ignored.
                for (EncryptConfigBean queryConfig : queryConfigs) {
                    if (queryParams.containsKey(queryConfig.rootName)) {
                        encryptArray.add(new EncryptData(queryConfig.rootName, queryParams.get(queryConfig.rootName)));
                        url = UrlUtils.removeParams(url, queryConfig.rootName);
                    }
                }
                return url;
            }
        }
    }

    /**
     * 对body参数加密
     */
    private void encryptFormBody(FormBody formBody, List<EncryptConfigBean> bodyConfigs, List<EncryptData> encryptArray, FormBody.Builder formBodyBuilder) {
        if (PatchProxy.isSupport(new Object[]{formBody, bodyConfigs, encryptArray, formBodyBuilder}, this, changeQuickRedirect, 12532578)) {
            PatchProxy.accessDispatch(new Object[]{formBody, bodyConfigs, encryptArray, formBodyBuilder}, this, changeQuickRedirect, 12532578);
        } else if (bodyConfigs != null && bodyConfigs.size() != 0 && formBody != null && formBody.size() != 0) {
            for (int i = 0; i < formBody.size(); i++) {
                String name = formBody.name(i);
                String value = formBody.value(i);

                boolean isFormPropEncrypt = false;
                Iterator iterator = bodyConfigs.iterator();

                // Every config is checked against the field, so several configs with the same
                // rootName apply one after another to the progressively stripped JSON.
                while (iterator.hasNext()) {
                    EncryptConfigBean config = (EncryptConfigBean) iterator.next();

                    if (config.rootName.equals(name)) {
                        // An empty position or a bare "[*]" moves the whole field: it is recorded,
                        // not re-added to the builder, and no further configs are checked for it.
                        if (TextUtils.isEmpty(config.position) || config.position.equals("[*]")) {
                            encryptArray.add(new EncryptData(formBody.name(i), formBody.value(i)));
                            isFormPropEncrypt = true;
                            break;
                        }

                        // Otherwise the field stays in the body, but its JSON value is replaced by
                        // a copy with the configured leaves taken out.
                        value = encryptJsonValue(name, value, config.position, encryptArray);
                    }
                }

                if (!isFormPropEncrypt) {
                    formBodyBuilder.add(name, value);
                }
            }

        } else {
            for (int i = 0; i < formBody.size(); i++) {
                formBodyBuilder.add(formBody.name(i), formBody.value(i));
            }

        }
    }

    /**
     * Returns jsonValue with the leaves named by position removed, or jsonValue unchanged when any
     * argument is empty or the root cannot be parsed as the expected array or object.
     */
    private String encryptJsonValue(String rootName, String jsonValue, String position, List<EncryptData> encryptArray) {
        if (PatchProxy.isSupport(new Object[]{rootName, jsonValue, position, encryptArray}, this, changeQuickRedirect, 1737291)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rootName, jsonValue, position, encryptArray}, this, changeQuickRedirect, 1737291);
        } else if (!(TextUtils.isEmpty(position) || TextUtils.isEmpty(rootName) || TextUtils.isEmpty(jsonValue))) {
            try {
                // position is a dot-separated path such as "order.goods[*].price", where a "[*]"
                // segment means every element of that array.
                String[] positions = position.split("\\.");
                // A leading "[*]" means the root is an array; each element is walked from segment
                // 1 with the prefix "[i]", so its leaves get paths like "[0].a".
                if (positions[0].equals("[*]")) {
                    JsonElement jsonElement = (new JsonParser()).parse(jsonValue);
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        int i = 0;
                        while (i < jsonArray.size()) {
                            try {
                                // A non-object element is logged and skipped, and the remaining
                                // elements are still processed.
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                encryptJsonNode(rootName, jsonObject, encryptArray, positions, "[" + i + "]", 1);
                            } catch (Exception e) {
                                Logger2.error(LOG_TAG, e + "rootName:" + rootName + "positions:" + positions[0] + "i:" + i);
                            }
                            i++;
                        }
                    }
                    return jsonArray.toString();
                } else {
                    JsonElement jsonElement = (new JsonParser()).parse(jsonValue);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // An object root is walked from segment 0 with no prefix.
                    encryptJsonNode(rootName, jsonObject, encryptArray, positions, "", 0);
                    return jsonObject.toString();
                }
            } catch (Exception e) {
                Logger2.error(LOG_TAG, e + "rootName:" + rootName + "position:" + position);
                return jsonValue;
            }
        } else {
            return jsonValue;
        }
    }

    /**
     * Walks one path segment per call, with curIndex selecting the segment and prePosition holding
     * the path built so far. For example, positions ["order","goods[*]","price"] on
     * {"order":{"goods":[{"price":"5"}]}} descend through "order" and "order.goods[0]", then
     * record value "5" at path "order.goods[0].price".
     */
    private void encryptJsonNode(String rootName, JsonObject jsonObject, List<EncryptData> encryptArray, String[] positions, String prePosition, int curIndex) {
        if (!PatchProxy.isSupport(new Object[]{rootName, jsonObject, encryptArray, positions, prePosition, curIndex}, this, changeQuickRedirect, 7336397)) {
            if (jsonObject != null && encryptArray != null && positions != null) {
                if (curIndex <= positions.length - 1) {
                    String curPositionName = positions[curIndex];
                    String curPosition;
                    // At segment 0 there is no prefix, so no dot separator is added.
                    if (curIndex == 0) {
                        curPosition = "";
                    } else {
                        curPosition = prePosition + ".";
                    }

                    // Last segment: the leaf is read as a string, recorded with rootName and its
                    // full path, and then removed from its object. A missing key or a
                    // non-primitive value throws and is logged, and that leaf is left in place.
                    if (curIndex == positions.length - 1) {
                        try {
                            String positionValue = jsonObject.get(curPositionName).getAsString();
                            String position = curPosition + curPositionName;
                            encryptArray.add(new EncryptData(rootName, positionValue, position));
                            jsonObject.remove(curPositionName);
                        } catch (Exception e) {
                            Logger2.error(LOG_TAG, e + "prePosition" + prePosition + "curPositionName" + curPositionName);
                        }

                    } else if (!TextUtils.isEmpty(curPositionName)) {
                        if (curPositionName.contains("[*]")) {
                            // Keeps the name before "[*]", so "goods[*]" becomes "goods".
                            curPositionName = curPositionName.split("\\[\\*\\]")[0];
                            JsonElement jsonElement = jsonObject.get(curPositionName);
                            // Not guarded locally: a missing or non-array key throws out to the
                            // caller's handler.
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    String curPosition1 = curPosition + curPositionName + "[" + i + "]";

                                    try {
                                        JsonObject currentJsonObject = jsonArray.get(i).getAsJsonObject();
                                        encryptJsonNode(rootName, currentJsonObject, encryptArray, positions, curPosition1, curIndex + 1);
                                    } catch (Exception e) {
                                        Logger2.error(LOG_TAG, e + "curPosition:" + curPosition1 + " curIndex:" + curIndex + " i:" + i);
                                    }
                                }
                            }
                        } else {
                            String curPosition1 = curPosition + curPositionName;

                            try {
                                // A missing key or a non-object value is logged, and only this
                                // branch is skipped.
                                JsonObject currentJsonObject = jsonObject.get(curPositionName).getAsJsonObject();
                                encryptJsonNode(rootName, currentJsonObject, encryptArray, positions, curPosition1, curIndex + 1);
                            } catch (Exception e) {
                                Logger2.error(LOG_TAG, e + "curPosition:" + curPosition1 + " curIndex:" + curIndex);
                            }
                        }

                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{rootName, jsonObject, encryptArray, positions, prePosition, curIndex}, this, changeQuickRedirect, 7336397);
        }
    }

    /**
     * Returns an empty string when the list is empty or cannot be serialized; a TteException from
     * the TTE client is not caught here and reaches intercept's handler.
     */
    private String buildEncryptToken(List<EncryptData> encryptArray) throws TteException {
        if (PatchProxy.isSupport(new Object[]{encryptArray}, this, changeQuickRedirect, 2628125)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encryptArray}, this, changeQuickRedirect, 2628125);
        } else {
            String encryptToken = "";
            if (encryptArray != null && encryptArray.size() > 0) {
                String encryptData = "";

                try {
                    encryptData = JsonUtils.toJson(encryptArray);
                    Logger2.error(LOG_TAG, "encrypt data count:" + encryptArray.size());
                } catch (Exception e) {
                    Logger2.error(LOG_TAG, e);
                }

                if (!TextUtils.isEmpty(encryptData)) {
                    // In TTE-degraded mode, the JSON is Base64 encoded with the DEFAULT flag and
                    // encrypted by MTGuard, using one of two fixed argument pairs chosen by the
                    // test-environment flag. A GeneralSecurityException leaves the token empty, so
                    // the request is sent unencrypted.
                    if (EncryptModel.getInstance().isTteDegraded()) {
                        try {
                            byte[] dataByte = encryptData.getBytes();
                            encryptData = Base64.encodeToString(dataByte, 0);
                            if (EncryptModel.getInstance().isTestEnvironment()) {
                                encryptToken = MTGuard.encryptAppMode(encryptData, "AwMAAAA5AgAAAAE7mtHMAAAALFUZDd5d9KjOuxJ9v2VbFJE3Zs0dUaLiJuRTP1N9bu1slbq82eJ2z4V/+9+qAAAALGLwhjqzY3yKmjgOwpA7RS5AJIJryKSmF/0paBW5s5TMyhDlx7beaBecBiKd", "GxADk6CFwqfjaxQgzx9t/g==");
                            } else {
                                encryptToken = MTGuard.encryptAppMode(encryptData, "AwMAAAA5AgAAAAE7msxaAAAALGPJaZlMGnc8xqbCl7//qHl/G0IZumcjqonAn0yv/ylSPAhtAKOS2yphtrNKAAAALKT1eWr3wYSFH4jYmIBQ+OWUUTFT4IEQu7iLIrrsSEFdrR9CNBXQCaYpnvgT", "+LpnxwSZu6XpxdDEnVJclQ==");
                            }
                        } catch (GeneralSecurityException ex) {
                            Logger2.debug(LOG_TAG, ex);
                        }
                    } else {
                        // The TTE client encrypts the raw JSON bytes directly, with no Base64
                        // step.
                        encryptToken = EncryptModel.getInstance().getTteClient().encrypt(encryptData.getBytes());
                    }
                }
            }

            return encryptToken;
        }
    }

    private void reportEncryptEvent(String status, String apiName, String paramCost) {
        if (!PatchProxy.isSupport(new Object[]{status, apiName, paramCost}, this, changeQuickRedirect, 8553092)) {
            // The timestamp is sent in whole seconds; paramCost is null except for the
            // encrypt_time event.
            MonitorReporter.newBuilder().setType(5000).setSubType(5041).setTimestamp((int) (System.currentTimeMillis() / 1000L)).setStatus(status).setApiName(apiName).setExtra(paramCost).report();
        } else {
            PatchProxy.accessDispatch(new Object[]{status, apiName, paramCost}, this, changeQuickRedirect, 8553092);
        }
    }
}

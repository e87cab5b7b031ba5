/*
 * Converts route schemes into protocol JSON, and builds such schemes from a target plus
 * parameters. parseScheme checks the scheme and looks up protocol JSON for its target query
 * parameter, first in PageDegradeDataModel's scheme map and then in the caller's map. It turns
 * that JSON into a ProtocolBean. Query parameters are merged in by appendQueryToUrl for page type
 * 9, or by addRouteParams otherwise, and the bean goes back to JSON through
 * ParseCallback.onSuccess. Failures report an integer code through the callback and are logged;
 * the class holds no state.
 */
package com.meituan.banma.router.base.util;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.router.base.degrade.PageDegradeDataModel;
import com.meituan.banma.router.base.protocol.ProtocolBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RouteSchemeParser {

    /**
     * The target is concatenated unencoded into a fixed base URI, while Uri.Builder appends and
     * encodes each params entry. Target home with {id=5} ends in ?target=home&id=5; null or empty
     * params leave only the target.
     */
    public static String buildSchemeUrl(String target, Map<String, String> params) {
        Uri data = Uri.parse("rider://peisong.example?target=" + target);
        Uri.Builder builder = data.buildUpon();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
        }
        return builder.build().toString();
    }

    /**
     * 对路由scheme进行解析, target类型在此方法中都对应 ProtocolBean
     * @param scheme 路由scheme
     * @param callback 转换结果回调
     */
    public static void parseScheme(String scheme, Map<String, String> schemeMap, @NonNull ParseCallback callback) {
        // Failure codes: 101 for an empty scheme, 401 when isPeisongUrl rejects it, 404 when no
        // protocol exists for the target, 400 for page type 9 without Map data, 102 on
        // com.alibaba.fastjson.JSONException, and 110 for any other exception.
        Logger2.info("ProtocolParser", "parsing route scheme: " + scheme);
        try {
            if (scheme == null || scheme.isEmpty()) {
                reportParseFailure(101, scheme, callback);
                return;
            }
            Uri uri = Uri.parse(scheme);

            if (!ActivityResultUtil.isPeisongUrl(scheme)) {
                reportParseFailure(401, scheme, callback);
                return;
            }

            // The degrade configuration wins over schemeMap. A null schemeMap is reached only when
            // that lookup misses, and it then throws, which ends as 110.
            String json = PageDegradeDataModel.getInstance().getSchemeMap().get(uri.getQueryParameter("target"));
            // 降级配置中取不到协议时，从传入的协议表中取
            if (json == null || json.isEmpty()) {
                json = schemeMap.get(uri.getQueryParameter("target"));
            }

            if (json == null || json.isEmpty()) {
                reportParseFailure(404, scheme, callback);
                return;
            }

            ProtocolBean protocolBean = JsonUtils.fromJson(json, ProtocolBean.class);

            // pageType为9时把路由参数拼接到data中的url上；
            // 其他协议则直接将获取的路由参数放入data
            ProtocolBean bean;
            if (protocolBean.getPageType() == 9) {
                if (!(protocolBean.getData() instanceof Map)) {
                    reportParseFailure(400, scheme, callback);
                    return;
                }
                bean = appendQueryToUrl(protocolBean, uri);
            } else {
                bean = addRouteParams(protocolBean, uri);
            }

            String transformJson = JsonUtils.toJson(bean);
            Logger2.info("ProtocolParser", "parsed route scheme to: " + transformJson);
            // onSuccess runs inside the try, so an exception from the callback is caught below and
            // followed by onFailure(110).
            callback.onSuccess(transformJson);
        } catch (com.alibaba.fastjson.JSONException e) {
            reportParseFailure(102, scheme, callback);
        } catch (Exception e) {
            callback.onFailure(110);
            Logger2.error("ProtocolParser", "route Scheme 解析异常：" + e.getMessage() + "\n协议内容：" + scheme);
        }
    }

    /**
     * scheme url参数添加回 page url中
     */
    private static ProtocolBean appendQueryToUrl(ProtocolBean protocolBean, Uri uri) {
        // Appends every scheme parameter, target included, after any query the page url already
        // has: target=a&id=5 on /page?x=1 gives /page?x=1&target=a&id=5. The data map is edited in
        // place. A missing url entry throws on toString, and parseScheme reports it as 110.
        Set<String> names = uri.getQueryParameterNames();
        Uri.Builder builder = Uri.parse(((Map) protocolBean.getData()).get("url").toString()).buildUpon();
        for (String name : names) {
            builder.appendQueryParameter(name, uri.getQueryParameter(name));
        }

        String url = builder.build().toString();
        ((Map) protocolBean.getData()).put("url", url);
        return protocolBean;
    }

    /**
     * Scheme 参数添加回 ProtocolBean中
     */
    private static ProtocolBean addRouteParams(ProtocolBean protocolBean, Uri uri) {
        // Builds a fresh map from the query parameters. The target is dropped, except that type 10
        // stores it as pagename. Type 3 parses lAction and rAction into Gson JsonObjects, and
        // types 5 and 6 parse action the same way; a value that fails to parse is logged and left
        // out.
        Map<String, Object> data = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            if ("target".equals(name)) {
                //只有PageType为10时才把target字段转成pagename字段
                if (10 == protocolBean.getPageType() && names.contains("target")) {
                    data.put("pagename", uri.getQueryParameter("target"));
                }
                continue;
            }
            switch (protocolBean.getPageType()) {
                case 3:
                    if (name.equals("lAction")|| name.equals("rAction")){
                        String value = uri.getQueryParameter(name);
                        try {
                            data.put(name, JsonUtils.fromJson(value, JsonObject.class));
                        } catch (Exception e) {
                            Logger2.info("ProtocolParser", "addRouteParams failed on Json " + e.getMessage());
                        }
                    } else {
                        data.put(name, uri.getQueryParameter(name));
                    }
                    break;
                case 5:
                case 6:
                    if (name.equals("action")){
                        String value = uri.getQueryParameter(name);
                        try {
                            data.put(name, JsonUtils.fromJson(value, JsonObject.class));
                        } catch (Exception e) {
                            Logger2.info("ProtocolParser", "addRouteParams failed on Json " + e.getMessage());
                        }
                    } else {
                        data.put(name, uri.getQueryParameter(name));
                    }
                    break;
                default:
                    data.put(name, uri.getQueryParameter(name));
                    break;
            }

        }
        // Only a non-empty map is merged. Null data is replaced, Map data gets putAll so scheme
        // values overwrite equal keys, and any other data is kept while the parameters are only
        // logged. Data {a=1} with ?target=t&a=2&b=3 on type 1 becomes {a=2, b=3}.
        if (data.size() > 0) {
            if (protocolBean.getData() == null) {
                protocolBean.setData(data);
            } else {
                if (protocolBean.getData() instanceof Map) {
                    Map<String, Object> map = (Map) protocolBean.getData();
                    map.putAll(data);
                    protocolBean.setData(map);
                } else {
                    Logger2.error("ProtocolParser", "addRouteParams 添加scheme 参数失败，原data非map："
                            + protocolBean.getData().toString());
                }
            }
        }
        return protocolBean;
    }

    /**
     * scheme 解析失败回调
     *
     * @param errorCode 错误编码
     * @param data      原始数据
     */
    private static void reportParseFailure(int errorCode, String data,
                                           ParseCallback callback) {
        // The callback runs before the log line, so a throwing callback skips logging. On the
        // paths inside parseScheme's try, it also leads to onFailure(110).
        callback.onFailure(errorCode);
        Logger2.error("ProtocolParser", "route Schema 解析失败：" + errorCode + "\nSchema内容：" + data);
    }

    /**
     * parseScheme ends either in onSuccess with the merged bean as JSON or in onFailure with one
     * of its codes.
     */
    public interface ParseCallback {
        void onFailure(int errorCode);

        void onSuccess(String transformJson);
    }

}

/*
 * Strips privacy-sensitive parameters from non-GET requests before they continue down the chain.
 * intercept stores the normalized URL path in the shared path field and fetches the merged white
 * rule and the black rule for that path. It then rebuilds the headers and the form or multipart
 * body through filterHeaders and filterBody. Each name/value pair goes through filterValue, which
 * applies the white list and then the black list, and a null result drops the entry. Both lists
 * use matchSensitiveKeys, which either flags the whole root field for removal or parses the value
 * as JSON once and deletes nested keys by dotted position through removeParam.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dianping.codelog.Utils.DebugUtils;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.net.sensitive.SensitiveParamModel;
import com.meituan.banma.base.net.sensitive.SensitiveRuleUtils;
import com.meituan.banma.base.net.sensitive.bean.SensitiveBlackRule;
import com.meituan.banma.base.net.sensitive.bean.SensitiveKey;
import com.meituan.banma.base.net.sensitive.bean.SensitiveWhitePair;
import com.meituan.banma.base.net.sensitive.bean.SensitiveWhiteRule;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.base.net.utils.ReflectUtils;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按白名单与黑名单规则删除请求中包含的敏感隐私参数。
 * 1. GET请求不裁剪；
 * 2. 处理header以及FormBody、MultipartBody类型的body。
 */
public class SensitiveParamInterceptor implements Interceptor {

    /**
     * Normalized path of the request being filtered; written inside the synchronized block of
     * intercept and read by the reporting and white-list code, so path must be set before any
     * filtering starts.
     */
    public String path;

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        long startTime = TimeManager.currentTime();

        Request request = chain.request();

        //get请求不裁剪
        if ("GET".equals(request.method())) {
            return chain.proceed(request);
        }

        //降级
        if (SensitiveParamModel.INSTANCE.isWhiteListDegrade() && SensitiveParamModel.INSTANCE.isBlockListDegrade()) {
            return chain.proceed(request);
        }

        // Holds the instance lock across setting path and filtering, because path is an instance
        // field that filterValue, filterValueByWhiteList and removeParam read while filtering.
        synchronized (this) {
        path = SensitiveRuleUtils.normalizeUrl(UrlUtils.getPath(request.url()));
        SensitiveWhiteRule whiteRule = SensitiveParamModel.INSTANCE.getMergedWhiteRule();
        // The black rule is looked up per path, whereas the white rule is one merged rule; either
        // may be null, and a missing side is passed down as a null list.
        SensitiveBlackRule blackRule = SensitiveParamModel.INSTANCE.getBlackRule(path);

        // On any exception the request reassignment is never reached, so the original request
        // proceeds unfiltered and the error is only logged.
        try {
            List<Header> headers = filterHeaders(request, whiteRule == null ? null : whiteRule.header, blackRule == null ? null : blackRule.header);
            RequestBody body = filterBody(request, whiteRule == null ? null : whiteRule.body, blackRule == null ? null : blackRule.body);

            // 覆盖原请求
            request = request.newBuilder().headers(headers).body(body).build();

            // Filtering that takes more than 50 ms, for example 72 ms, is logged and reported as a
            // monitoring event carrying the path.
            long cost = TimeManager.currentTime() - startTime;
            if (cost > 50) {
                Logger2.info("BM-SensitiveParams", "cost time:" + cost + " path:" + path);
                ESData data = new ESData();
                data.type = 5000;
                data.code = 5065;
                data.time = (int) (TimeManager.currentTime() / 1000L);
                data.queryField1 = path;
                MonitorReporter.reportES(data);
            }

        } catch (Exception e) {
            Logger2.error("BM-SensitiveParams", Log.getStackTraceString(e));
        }
        }

        return chain.proceed(request);
    }

    /**
     * Returns the original header list when both lists are empty or the request has no headers;
     * otherwise copies each header whose filtered value is non-null, so a header removed by either
     * list disappears and the rest keep their possibly rewritten value.
     */
    private List<Header> filterHeaders(Request request, List<SensitiveWhitePair> whiteList, List<SensitiveKey> blackList) {
        if ((whiteList == null || whiteList.size() == 0) && (blackList == null || blackList.size() == 0))
            return request.headers();

        List<Header> headers = request.headers();
        if (headers == null || headers.size() <= 0)
            return headers;

        List<Header> newHeaders = new ArrayList<>();
        for (Header header : headers) {
            String key = header.getName();
            String value = filterValue(key, header.getValue(), whiteList, blackList);
            if (value != null) {
                newHeaders.add(new Header(key, value));
            }
        }
        return newHeaders;
    }

    /**
     * Returns the body untouched when it is null, when its length is zero or negative (unknown),
     * when both lists are empty, or when it is neither a FormBody nor a MultipartBody. Form fields
     * are rebuilt pair by pair, dropping those whose filtered value is null.
     */
    private RequestBody filterBody(Request request, List<SensitiveWhitePair> whiteList, List<SensitiveKey> blackList) {
        if (request.body() == null || request.body().contentLength() <= 0)
            return request.body();

        if ((whiteList == null || whiteList.size() == 0) && (blackList == null || blackList.size() == 0))
            return request.body();

        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                String key = body.name(i);
                String value = filterValue(key, body.value(i), whiteList, blackList);
                if (value != null) {
                    bodyBuilder.add(key, value);
                }
            }
            return bodyBuilder.build();

        } else if (request.body() instanceof MultipartBody) {
            List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
            if (parts == null) {
                return request.body();
            }

            // Multipart bodies are rebuilt with the FORM type whatever the original subtype was.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (MultipartBody.Part part : parts) {
                String key = null;
                String value = null;

                // Part headers and body are read reflectively by field name. Only a
                // Content-Disposition with one or two "; "-separated items yields a key, e.g.
                // form-data; name="phone" gives phone once the quotes are stripped; a disposition
                // with more items, such as one that also carries a filename, is kept as is.
                Headers headers = (Headers) ReflectUtils.getFieldValue(part, "headers");
                if (headers != null && headers.get("Content-Disposition") != null && headers.get("Content-Disposition").contains(" name=")) {
                    String[] infos = TextUtils.split(headers.get("Content-Disposition"), "; ");
                    if (infos == null || infos.length == 0 || infos.length > 2) {
                        bodyBuilder.addPart(part);
                        continue;
                    }
                    for (String info : infos) {
                        if (info.startsWith("name=")) {
                            // Splitting on = must give exactly two pieces, so a name that contains
                            // = leaves key null and the part is kept unchanged.
                            String[] pair = TextUtils.split(info, "=");
                            if (pair != null && pair.length == 2 && TextUtils.equals(pair[0], "name") && !TextUtils.isEmpty(pair[1])) {
                                key = pair[1].replace("\"", "");
                                break;
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(key)) {
                    RequestBody body = (RequestBody) ReflectUtils.getFieldValue(part, "body");
                    if (body != null) {
                        // The part body is written out in memory and decoded as UTF-8 to get the
                        // value to match; a write failure leaves value null.
                        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                            body.writeTo(baos);
                            value = new String(baos.toByteArray(), StandardCharsets.UTF_8);
                        } catch (IOException e) {
                            Logger2.error("BM-SensitiveParams", e.getMessage());
                        }
                    }
                }

                // Parts with no parsed key or with empty content pass through untouched.
                if (TextUtils.isEmpty(value)) {
                    bodyBuilder.addPart(part);
                    continue;
                }

                value = filterValue(key, value, whiteList, blackList);
                if (value != null) {
                    // A surviving part is re-created as a text/plain UTF-8 form field under the
                    // same name, so its original headers and content type are not carried over.
                    bodyBuilder.addPart(MultipartBody.Part.createFormData(key, null, RequestBodyBuilder.build(value.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8")));
                }
            }
            return bodyBuilder.build();

        } else {
            // 其它类型的request body不裁剪
            return request.body();
        }
    }

    /**
     * Applies the white list and then the black list to one root field; null means drop the field.
     * A white-list root hit is reported, toasted in debug builds and logged, but the field is
     * dropped only when white-list filtering is not degraded; otherwise the original value, not a
     * partly filtered one, goes on to the black list.
     */
    private String filterValue(String rootName, String value, List<SensitiveWhitePair> whiteList, List<SensitiveKey> blackList) {
        // 白名单过滤byRootName
        // 包含rootName则匹配whiteRule白名单，value是一个json字符串则先转化成json结构再匹配
        if (!SensitiveParamModel.INSTANCE.isWhiteListDegrade() && whiteList != null && whiteList.size() > 0) {
            //白名单过滤
            String filteredValue = filterValueByWhiteList(rootName, value, whiteList);

            // 根字段需要被剔除
            if (filteredValue == null) {
                // 上报rootName
                MonitorReporter.newEvent().name("sensitiveWhiteListError").put("key", rootName).put("url", path).send();

                // 弹Toast
                if (DebugUtils.isDebug(AppContext.getContext())) {
                    ToastUtils.showToast("匹配到白名单隐私参数：path=" + path + " name=" + rootName);
                }
                // 命中需要被剔除的敏感rootName，需要Log记录
                Logger2.info("BM-SensitiveParams", "匹配到需要被剔除的白名单隐私参数：path=" + path + " name=" + rootName);
                // 白名单裁剪降级时保留原value
                if (!SensitiveParamModel.INSTANCE.isWhiteListFilterDegrade())
                    return null;
            } else {
                value = filteredValue;
            }
        }

        // Black-list filtering runs on the white-list result and is skipped when the black list is
        // degraded; a null result here is reported as a black-list hit.
        if (!SensitiveParamModel.INSTANCE.isBlockListDegrade() && blackList != null && blackList.size() > 0) {
            //黑名单过滤
            value = filterValueByBlackList(rootName, value, blackList);

            //上报黑名单命中敏感rootName
            if (value == null) {
                // 上报rootName
                MonitorReporter.newEvent().name("sensitiveBlackListSuccess").put("key", rootName).put("url", path).send();
                // 命中需要被剔除的敏感rootName，需要Log记录
                Logger2.info("BM-SensitiveParams", "匹配到黑名单隐私参数：path=" + path + " name=" + rootName);
            }
        }

        return value;
    }

    /**
     * Runs every applicable white pair against the same value and carries the JSON parse state
     * from pair to pair, so the value is parsed at most once and deletions accumulate in one tree.
     * Pairs without keys, or whose own whiteList contains the current path, are skipped, and any
     * pair that flags a root removal ends the scan with null.
     */
    private String filterValueByWhiteList(String rootName, String value, List<SensitiveWhitePair> whiteList) {
        boolean isJsonObject = true;
        Object jsonObject = null;

        for (SensitiveWhitePair whitePair : whiteList) {
            if (whitePair.sensitiveKeyList == null) {
                continue;
            }

            // 当前path命中白名单则不需要裁剪
            if (whitePair.whiteList != null && whitePair.whiteList.contains(path)) {
                continue;
            }

            FilterResult matchResult = matchSensitiveKeys(rootName, value, isJsonObject, jsonObject, whitePair.sensitiveKeyList, true);

            // 是敏感的rootName，而且需要被剔除
            if (matchResult.shouldRemove) {
                return null;
            }

            // 其它情况，更新状态继续匹配
            isJsonObject = matchResult.isJsonStructure;
            jsonObject = matchResult.parsedJson;
        }

        // 如果经过json结构处理，需要转回json字符串
        if (jsonObject != null) {
            return JSON.toJSONString(jsonObject);
        } else {
            return value;
        }
    }

    private String filterValueByBlackList(String rootName, String value, List<SensitiveKey> blackList) {
        // Uses the same matching as a single white pair, but with no path exemptions; removeParam
        // deletes black-list hits without checking any degrade flag.
        FilterResult matchResult = matchSensitiveKeys(rootName, value, true, null, blackList, false);

        // 是敏感的rootName，而且需要被剔除
        if (matchResult.shouldRemove) {
            return null;
        }

        // 需要转换，返回json字符串
        if (matchResult.parsedJson != null) {
            return JSON.toJSONString(matchResult.parsedJson);
        }

        return value;
    }

    // 匹配敏感rootName：根字段需要整体剔除时shouldRemove为true，否则删除json中position对应的参数
    private FilterResult matchSensitiveKeys(String rootName, String value, boolean isJsonObject, Object jsonObject, List<SensitiveKey> sensitiveKeys, boolean isWhite) {
        // Only keys whose rootName equals the field name apply. A match with an empty or [*]
        // position wins at once, even for an empty value. Otherwise the value is parsed on the
        // first positional match; a result that is not an object or array, or a parse failure,
        // marks the value as non-JSON so later keys are skipped. The returned FilterResult carries
        // the parse state back to the caller.
        boolean currentIsJson = isJsonObject;

        for (SensitiveKey sensitiveKey : sensitiveKeys) {
            // 判断是否命中敏感rootName
            if (!TextUtils.equals(sensitiveKey.rootName, rootName))
                continue;

            // position为空或[*]时整个rootName需要剔除
            if (TextUtils.isEmpty(sensitiveKey.position) || "[*]".equals(sensitiveKey.position)) {
                Logger2.info("BM-SensitiveParams", "filterValue：根字段需要被删除：" + sensitiveKey.position);

                //直接不上传
                return new FilterResult(true, currentIsJson, jsonObject);
            }

            // value为空则跳过
            if (TextUtils.isEmpty(value))
                continue;

            if (!currentIsJson) {
                Logger2.info("BM-SensitiveParams", "filterValue：不是json结构：rootName=" + sensitiveKey.rootName + " position=" + sensitiveKey.position);
                continue;
            }

            // 首次需要时解析json，后续匹配复用解析结果
            if (jsonObject == null) {
                try {
                    jsonObject = JSON.parse(value);
                    // 只保留JSONObject或JSONArray结构，下次匹配使用
                    if (!(jsonObject instanceof JSONObject)
                            && !(jsonObject instanceof JSONArray)) {
                        jsonObject = null;
                        currentIsJson = false;
                        continue;
                    }
                } catch (JSONException e) {
                    Logger2.info("BM-SensitiveParams", "filterValue：json解析失败：rootName=" + sensitiveKey.rootName + " position=" + sensitiveKey.position);
                    currentIsJson = false;
                    continue;
                }
            }

            // 删除json中的这个key-value
            if (sensitiveKey.position.endsWith("[*]")) {
                // A trailing [*] on the whole position is dropped and stored back into the key, so
                // the last segment names the key to delete, e.g. list[*].phone[*] becomes
                // list[*].phone.
                sensitiveKey.position = sensitiveKey.position.substring(0, sensitiveKey.position.length() - 3);
            }
            // The position is split on dots into segments, and deletion starts at segment 0 of the
            // parsed tree, which is shared across keys.
            String[] position = sensitiveKey.position.split("\\.");
            removeParam(jsonObject, position, 0, isWhite);
        }

        // 敏感rootName不是根字段
        return new FilterResult(false, currentIsJson, jsonObject);
    }

    // 递归删除Object里的敏感参数
    // position为按"."分割后的路径，带[*]的一段表示对应的值是数组
    private void removeParam(Object object, String[] position, int index, boolean isWhite) {
        if (object == null)
            return;

        // hasNext is false at the last segment, where the deletion happens. Example: with position
        // data[*].phone on {"data":[{"phone":1},{"phone":2}]}, [*] is stripped from data, each
        // array element is visited at index 1, and phone is removed from both objects.
        boolean hasNext = index + 1 != position.length;
        String key = position[index];
        boolean hasBracket = false;

        if (TextUtils.isEmpty(key)) {
            Logger2.info("BM-SensitiveParams", "removeParam：剔除参数失败，position异常：" + Arrays.toString(position) + "; " + key);
            return;
        }

        // 最后一个元素，执行删除操作并终止递归
        if (!hasNext) {
            // At the last segment only a JSONObject that holds the key is changed. White-list hits
            // are reported and logged even when filtering is degraded and the key is kept;
            // black-list hits are always removed.
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject.containsKey(key)) {
                    if (isWhite) {
                        //移除KEY
                        if (!SensitiveParamModel.INSTANCE.isWhiteListFilterDegrade())
                            jsonObject.remove(key);
                        // 上报rootName
                        MonitorReporter.newEvent().name("sensitiveWhiteListError").put("key", key).put("url", path).send();
                        // 弹Toast
                        if (DebugUtils.isDebug(AppContext.getContext())) {
                            ToastUtils.showToast("匹配到白名单隐私参数：path=" + path + " name=" + key);
                        }
                        // 命中需要被剔除的敏感rootName，需要Log记录
                        Logger2.info("BM-SensitiveParams", "匹配到需要被剔除的白名单隐私参数：path=" + path + " name=" + key);
                    } else {
                        //移除KEY
                        jsonObject.remove(key);
                        // 上报rootName
                        MonitorReporter.newEvent().name("sensitiveBlackListSuccess").put("key", key).put("url", path).send();
                        // 命中需要被剔除的敏感rootName，需要Log记录
                        Logger2.info("BM-SensitiveParams", "removeParam：匹配到黑名单参数：path=" + path + " key=" + key);
                    }
                } else {
                    Logger2.info("BM-SensitiveParams", "removeParam：剔除参数失败：" + Arrays.toString(position) + "; " + key);
                }
            } else {
                Logger2.info("BM-SensitiveParams", "removeParam：剔除参数失败，非JSONObject：" + Arrays.toString(position) + "; " + key);
            }
            return;
        }

        // A [*] suffix means the value at this segment is an array, and every element of it is
        // visited.
        if (key.endsWith("[*]")) {
            key = key.substring(0, key.length() - 3);
            hasBracket = true;
        }

        if (TextUtils.isEmpty(key)) {
            // An empty name left after stripping, as in a segment of just [*], means the current
            // object itself must be the array.
            if (hasBracket) {
                if (object instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) object;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        removeParam(jsonArray.get(i), position, index + 1, isWhite);
                    }
                } else {
                    Logger2.info("BM-SensitiveParams", "removeParam：剔除参数失败，非JSONArray：" + Arrays.toString(position) + "; " + key);
                }
            } else {
                Logger2.info("BM-SensitiveParams", "removeParam：剔除参数失败，position异常：" + Arrays.toString(position) + "; " + key);
            }
            return;
        }

        // Intermediate segments must match their type: a bracketed segment needs a JSONArray value
        // and a plain one needs a JSONObject; a mismatch or missing key logs and stops this branch
        // without changing anything.
        if (object instanceof JSONObject) {
            Object value = ((JSONObject) object).get(key);
            if (hasBracket && value instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) value;
                for (int i = 0; i < jsonArray.size(); i++) {
                    removeParam(jsonArray.get(i), position, index + 1, isWhite);
                }
            } else if (!hasBracket && value instanceof JSONObject) {
                removeParam(value, position, index + 1, isWhite);
            } else {
                Logger2.info("BM-SensitiveParams", "removeParam：剔除参数失败，position异常：" + Arrays.toString(position) + "; " + key);
            }
        } else {
            Logger2.info("BM-SensitiveParams", "removeParam：剔除参数失败，非JSONObject：" + Arrays.toString(position) + "; " + key);
        }
    }

    /**
     * Passes parse state between matchSensitiveKeys calls so the white-list loop can reuse one
     * parsed tree; parsedJson stays null until a positional key forces a parse.
     */
    static final class FilterResult {
        // 是否需要剔除 - 是敏感rootName && 不能保留
        public boolean shouldRemove;
        // 是否是json可解析结构
        public boolean isJsonStructure;
        // 持久化Json结构
        public Object parsedJson;

        public FilterResult(boolean shouldRemove, boolean isJsonStructure, Object parsedJson) {
            this.shouldRemove = shouldRemove;
            this.isJsonStructure = isJsonStructure;
            this.parsedJson = parsedJson;
        }
    }
}

/*
 * Builds an MSI ApiPortal for one bundle and runs API hooks through it, where each hook is a named
 * API call described by an MRNApiHookNode and its outcome is kept in a HookCallRecord. Hook
 * parameters are resolved recursively, and each string leaf goes through DynamicParamParser with
 * the Uri. The resolved parameters are wrapped in an MSIApiRequestNode and serialized to JSON.
 * Sync hooks go through syncInvoke, while async hooks block the calling thread on a CountDownLatch
 * until their callback fires or a timeout passes. getDynamicValue reads a "key => path" rule, runs
 * the hook on demand when no cached record exists, caches the record, and picks a value out of its
 * result.
 */
package com.meituan.android.mrn.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.config.horn.HornApiConfig;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.android.mrn.dynamicparam.DynamicParamParser;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.module.msi.MsiBundleProvider;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiRequest;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ContextProvider;
import com.meituan.msi.dispather.EventDispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MsiApiManager {
    /**
     * Built once in the constructor; every sync and async invocation in this class goes through
     * this portal.
     */
    public ApiPortal msi;

    /**
     * The context provider supplies only the application context: the activity and lifecycle state
     * are null, and startActivityForResult does nothing. The event dispatcher ignores every event,
     * so APIs run here get no activity or event delivery.
     */
    public MsiApiManager(MRNBundle bundle) {
        ApiPortal.Builder builder = new ApiPortal.Builder();
        builder.setBundleProvider(new MsiBundleProvider(bundle));
        builder.setContextProvider(new ContextProvider() {
            @Override
            public Context getContext() {
                return AppContextHolder.getContext();
            }

            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {

            }

            @Override
            public android.arch.lifecycle.Lifecycle.State getLifecycleState() {
                return null;
            }
        });
        builder.setEventDispatcher(new EventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String event, String args, BroadcastEvent broadcastEvent) {

            }

            @Override
            public void dispatchInner(String event, String args) {

            }
        });

        msi = builder.build();
    }

    /**
     * 同步调用api
     */
    public String invokeSync(String request) {
        // Each request is stamped with the current wall-clock time; the request string is the JSON
        // form of an MSIApiRequestNode.
        ApiRequest msiRequest = new ApiRequest.Builder().timeStamp(System.currentTimeMillis()).requestData(request).build();
        return msi.syncInvoke(msiRequest);
    }

    /**
     * 异步调用api
     */
    public void invokeAsync(String request, ApiCallback callback) {
        ApiRequest msiRequest = new ApiRequest.Builder().timeStamp(System.currentTimeMillis()).requestData(request).build();
        msi.asyncInvoke(msiRequest, callback);
    }

    /**
     * 1. 解析 params 中动态参数， 2. 获取 api 名字、所属 scope
     * 3. 调用MSI 接口，获取返回值
     *
     * @param node MRNApiHookNode 描述了 api 信息
     * @param uri 描述了 scheme 中信息
     * @return HookCallRecord 中描述了 api 调用情况，及返回值
     */
    public HookCallRecord executeHook(MRNApiHookNode node, Uri uri) {
        // A null node yields a null record instead of a failed one. getDynamicValue can pass null
        // here because getApiHookNode returns null for keys it rejects.
        if (node == null) {
            return null;
        } else {
            HookCallRecord record = new HookCallRecord(node);
            // The start time is taken before parameter resolution, so whatever the record measures
            // includes that resolution.
            record.startStep(System.currentTimeMillis());
            JsonElement params = resolveParams(node.params, uri);
            MSIApiRequestNode apiRequestNode = MSIApiRequestNode.create(node.name, node.scope, params);
            String request = GsonUtils.toJson(apiRequestNode);
            if (node.isSync) {
                String response = invokeSync(request);
                handleResponse(response, node, record);
            } else {
                // The latch has a count of one and the calling thread waits on it. If the per-API
                // timeout from HornApiConfig passes first, the record is returned with neither
                // result nor error, and a late callback may still write to the same record.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                invokeAsync(request, new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        record.setResult(parseResponseBody(data));
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFail(Object error) {
                        // setError runs before countDown, so the waiting thread sees the error
                        // once await returns.
                        record.setError(error.toString());
                        countDownLatch.countDown();
                        com.facebook.common.logging.FLog.b("[MsiApiManager@getResponseData]", " Failed: " + error.toString());
                    }
                });
                try {
                    countDownLatch.await(HornApiConfig.INSTANCE.getApiTimeout(node.name), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    com.facebook.common.logging.FLog.b("[MsiApiManager@getResponseData]", "api time out");
                }
            }
            return record;
        }
    }

    /**
     * Objects and arrays are rebuilt with each child resolved recursively, so the input tree is
     * not modified. For example, {"a":["x",1]} becomes a new object whose "a" array holds the
     * resolved "x" and the unchanged 1. Numbers, booleans and JsonNull come back as they are.
     */
    private JsonElement resolveParams(JsonElement rawParams, Uri uri) {
        if (rawParams == null) return null;
        if (rawParams instanceof JsonObject) {
            JsonObject paramsObject = new JsonObject();
            JsonObject rawParamsObject = (JsonObject) rawParams;
            Set<Map.Entry<String, JsonElement>> entrySet = rawParamsObject.entrySet();
            if (entrySet != null && entrySet.size() > 0) {
                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    JsonElement element = resolveParams(entry.getValue(), uri);
                    paramsObject.add(entry.getKey(), element);
                }
            }
            return paramsObject;
        } else if (rawParams instanceof JsonArray) {
            JsonArray rawParamsArray = (JsonArray) rawParams;
            JsonArray paramsArray = new JsonArray();
            for (JsonElement rawParamsEle : rawParamsArray) {
                JsonElement element = resolveParams(rawParamsEle, uri);
                if (element != null) {
                    paramsArray.add(element);
                }
            }
            return paramsArray;
        } else if (rawParams.isJsonPrimitive() && rawParams.getAsJsonPrimitive().isString()) {
            // This manager is passed to the parser together with the Uri. Only a String result
            // replaces the leaf; any other result, including null, keeps the original string.
            Object value = DynamicParamParser.parseDynamicValue(rawParams.getAsString(), null, null, uri, this, null);
            if (value instanceof String) {
               return new JsonPrimitive((String) value);
            }
        }
        return rawParams;
    }

    /**
     * 执行所有 apiHook，返回各 hook 的调用记录
     *
     * @param apiHooks
     * @param uri
     * @return
     */
    public Map<String, HookCallRecord> executeHooks(Map<String, MRNApiHookNode> apiHooks, Uri uri) {
        // Each record is put into the map before its API is called, so hooks that time out still
        // appear under their key without a result.
        Map<String, HookCallRecord> results = new ConcurrentHashMap<>();
        // A single timeout from HornConfig bounds the wait for the whole batch, not for each API
        // separately.
        int time = HornConfig.INSTANCE.getApiHookTimeout();

        if (apiHooks != null && apiHooks.size() > 0) {
            // The latch counts every hook. Sync hooks count down right after they finish, and
            // async hooks count down in their callbacks. For example, with one sync and two async
            // hooks the count is 2 after the loop, and await returns once both callbacks fire or
            // the timeout passes.
            final CountDownLatch latch = new CountDownLatch(apiHooks.size());
            Iterator<Map.Entry<String, MRNApiHookNode>> iterator = apiHooks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MRNApiHookNode> entry = iterator.next();
                final MRNApiHookNode apiHook = entry.getValue();
                final String apiHookKey = entry.getKey();
                final HookCallRecord record = new HookCallRecord(apiHook);
                record.startStep(System.currentTimeMillis());
                results.put(apiHookKey, record);

                JsonElement params = resolveParams(apiHook.params, uri);

                MSIApiRequestNode apiRequestNode =
                        MSIApiRequestNode.create(apiHook.name, apiHook.scope, params);
                String request = GsonUtils.toJson(apiRequestNode);
                // Sync hooks run one after another on this thread inside the loop, so the latch
                // timeout does not bound their time.
                if (apiHook.isSync) {
                    String response = invokeSync(request);
                    handleResponse(response, apiHook, record);
                    latch.countDown();
                } else {
                    invokeAsync(request, new ApiCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            record.setResult(parseResponseBody(data));
                            latch.countDown();
                        }

                        @Override
                        public void onFail(Object error) {
                            record.setError(error.toString());
                            latch.countDown();
                            com.facebook.common.logging.FLog.b("[MsiApiManager@getResponseData]", " Failed: " + error.toString());
                        }
                    });
                }
            }
            try {
                latch.await(time, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                com.facebook.common.logging.FLog.b("[MsiApiManager@getResponseData]", "api time out");
            }
        }
        return results;
    }

    /**
     * Only String data is parsed; any other type, or JSON that fails to parse, gives null. Unlike
     * handleResponse, the status code is not checked here, and only the body is kept.
     */
    private JsonObject parseResponseBody(Object response) {
        MSIApiResponseNode<JsonObject> apiResponseNode = null;
        if (response instanceof String) {
            String rawResponse = (String) response;
            try {
                apiResponseNode = (MSIApiResponseNode<JsonObject>) GsonUtils.fromJson(rawResponse, new TypeToken<MSIApiResponseNode<JsonObject>>() {
                }.getType());
            } catch (Exception e) {
                com.facebook.common.logging.FLog.b("[MsiApiManager@]parserResponseBody", e.getMessage());
            }
        }
        return apiResponseNode != null ? apiResponseNode.responseBody : null;
    }

    /**
     * Empty responses return null and leave the record untouched. A parsed status of 200 stores
     * the body as the result, any other status stores statusMsg as the error, and an unparsable
     * response changes nothing. Callers here ignore the return value and rely on the record being
     * changed in place.
     */
    private HookCallRecord handleResponse(String response, MRNApiHookNode apiHook, HookCallRecord record) {
        if (TextUtils.isEmpty(response) || apiHook == null) {
            return null;
        }

        MSIApiResponseNode apiResponseNode = null;
        try {
            apiResponseNode = (MSIApiResponseNode) GsonUtils.fromJson(response, new TypeToken<MSIApiResponseNode<JsonObject>>() {
            }.getType());
        } catch (Exception e) {
            com.facebook.common.logging.FLog.b("[MsiApiManager@]parserResponseBody", e.getMessage());
        }

        // Callers in this class always pass a record; this branch only covers a null record passed
        // in.
        if (record == null) {
            record = new HookCallRecord(apiHook);
        }

        if (apiResponseNode != null && apiResponseNode.statusCode == 200) {
            record.setResult((JsonObject) apiResponseNode.responseBody);
        } else if (apiResponseNode != null) {
            record.setError(apiResponseNode.statusMsg);
        }
        return record;
    }

    /**
     * 解析 MRNApiHook, 获取对应的 MRNApiHookNode
     * 1. 如果apiHookKey 是在 apiHooks 中,则获取 HookNode
     * 2. 如果apiHookKey 是 MSI 开头,则解析为 MSI 的类型,且使用默认值进行处理
     * 3. 其他情况，返回 null
     *
     * @param apiHooks Map<String, MRNApiHookNode>
     * @param apiHookKey String
     * @return MRNApiHookNode 返回 api hook 节点, 如果解析不到, 返回 null
     */
    public MRNApiHookNode getApiHookNode(Map<String, MRNApiHookNode> apiHooks, String apiHookKey) {
        // Only keys starting with "MSI." are accepted. A key already in apiHooks uses its
        // configured node. Otherwise a default node is built: "MSI.getLocation" becomes name
        // "getLocation", scope "default", async.
        if (TextUtils.isEmpty(apiHookKey) || apiHooks == null) {
            return null;
        }
        MRNApiHookNode resultProcess;
        if (apiHookKey.startsWith("MSI.")) {
            resultProcess = apiHooks != null ? apiHooks.get(apiHookKey) : null;
            if (resultProcess == null) {
                resultProcess = new MRNApiHookNode();
                // The offset 4 is the length of the "MSI." prefix checked above.
                resultProcess.name = apiHookKey.substring(4);
                resultProcess.scope = "default";
                resultProcess.isSync = false;
            }
        } else {
            // 非法的HookName
            return null;
        }
        return resultProcess;
    }

    /**
     * 依据规则获取对应 apiHook 的值
     */
    public Object getDynamicValue(String rule, @NonNull Map<String, HookCallRecord> apiHookResults, Map<String, MRNApiHookNode> apiHooks, Uri uri) {
        // A rule such as "MSI.foo => data.city" splits into the hook key "MSI.foo" and the path
        // "data.city". A rule with two or more "=>" separators gives null. String.split drops
        // trailing empty parts, so "MSI.foo=>" has length 1 and returns the whole result.
        if (TextUtils.isEmpty(rule)) {
            return null;
        }
        // If no result map is given, a temporary HashMap is used, so the cached record is lost
        // when this call returns.
        if (apiHookResults == null && apiHooks == null) {
            return null;
        }
        String[] arrays = rule.split("=>");
        if (arrays == null || (arrays.length != 1 && arrays.length != 2)) {
            return null;
        }
        String apiHookKey = arrays[0].trim();
        if (apiHookKey.startsWith("MSI.")) {
            // Keys without the "MSI." prefix skip this block and fall through to the null return.
            if (apiHookResults == null) {
                apiHookResults = new HashMap<>();
            }
            HookCallRecord hookCallRecord = apiHookResults.get(apiHookKey);
            if (hookCallRecord == null) {
                // On a cache miss the hook runs here on the calling thread; an async hook blocks
                // until its callback fires or its timeout passes.
                com.facebook.common.logging.FLog.b("[MsiApiManager@getDynamicValue]", "Not found apiHookResult, start get ApiHookResult " + rule);

                // 包含 MSI 获取对应的 HookNode 信息
                MRNApiHookNode apiHookNode = getApiHookNode(apiHooks, apiHookKey);

                // 调用 MSI 接口(同步调用)
                hookCallRecord = executeHook(apiHookNode, uri);

                // 缓存 MSI 调用结果
                apiHookResults.put(apiHookKey, hookCallRecord);
            }
            // A missing record, a record that is not successful, or an exception from the path
            // lookup all end in a null return.
            if (hookCallRecord != null && hookCallRecord.isSuccess()) {
                try {
                    String path = arrays.length == 2 ? arrays[1].trim() : null;
                    if (TextUtils.isEmpty(path)) {
                        return hookCallRecord.getResult();
                    } else {
                        return DynamicParamParser.getValueByPath(path, hookCallRecord.getResult());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }
}

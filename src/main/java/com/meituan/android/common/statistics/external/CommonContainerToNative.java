/*
 * Turns a JSON command from a common container into a native statistics call, and returns a JSON
 * object whose "code" field reports the outcome. parse reads the method name from "mn" and checks
 * it against VALID_OPS. It requires a container name and uses the delegate's default channel when
 * "cn" is empty. For setTag, it writes map or JSONObject tags through TagManager. Page and module
 * events need "cid", module events also need "bid", and then go to the matching channel writer
 * with pageInfoKey and valLab.
 */
package com.meituan.android.common.statistics.external;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.tag.TagManager;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用容器到native数据结构传递
 */
public class CommonContainerToNative {

    /**
     * Key under which results carry their code: 200 means success, and each 10xx value names the
     * check that failed. The result builders below write the same literal key.
     */
    public static final String CODE = "code";
    public static final int SUCCESSFUL = 200;
    public static final int INVALID_PARAMS = 1004;
    public static final int METHOD_NOT_FOUND = 1005;
    public static final int CONTAINER_NOT_FOUND = 1006;
    public static final int CID_NOT_FOUND = 1008;
    public static final int BID_NOT_FOUND = 1009;
    public static final int ORDER_ID_NOT_FOUND = 1010;
    public static final int TAGS_NOT_FOUND = 1011;
    public static final int EXECUTE_EXCEPTION = 1012;
    /**
     * When PatchProxy reports support for a method's numeric key, each method below returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only method names parse accepts. Anything else, including an absent "mn", returns
     * METHOD_NOT_FOUND before any other field is read.
     */
    public static final List<String> VALID_OPS;

    static {
        VALID_OPS = Arrays.asList("pageView", "pageDisappear", "moduleView", "moduleClick", "order", "setTag");
    }

    private static boolean isOpValid(String op) {
        if (PatchProxy.isSupport(new Object[]{op}, null, changeQuickRedirect, 11093461)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{op}, null, changeQuickRedirect, 11093461);
        }
        // optString returns an empty string for a missing key, which this check rejects.
        return !TextUtils.isEmpty(op) && VALID_OPS.contains(op);
    }

    private static boolean isPageEvent(String op) {
        if (PatchProxy.isSupport(new Object[]{op}, null, changeQuickRedirect, 12708752)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{op}, null, changeQuickRedirect, 12708752);
        }
        return "pageView".equals(op) || "pageDisappear".equals(op);
    }

    private static boolean isModuleEvent(String op) {
        if (PatchProxy.isSupport(new Object[]{op}, null, changeQuickRedirect, 1147594)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{op}, null, changeQuickRedirect, 1147594);
        }
        // "order" counts as a module event, so it also requires "bid".
        return "moduleClick".equals(op) || "moduleView".equals(op)  || "order".equals(op);
    }

    /**
     * Checks run in a fixed order and return at the first failure. For example,
     * {"mn":"moduleClick","container":"x","cid":"c1"} without "bid" returns {"code":1009} and
     * writes nothing.
     */
    public static JSONObject parse(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 2722482)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 2722482);
        }
        try {
            if (data == null) {
                return createErrorResult(INVALID_PARAMS);
            }
            String op = data.optString("mn");
            if (!isOpValid(op)) {
                return createErrorResult(METHOD_NOT_FOUND);
            }

            String containerName = data.optString("container");
            if (TextUtils.isEmpty(containerName)) {
                return createErrorResult(CONTAINER_NOT_FOUND);
            }
            String channelName = data.optString("cn");
            if (TextUtils.isEmpty(channelName)) {
                // A missing or empty "cn" routes the event to the delegate's default channel.
                channelName = StatisticsDelegate.getInstance().getDefaultChannelName();
            }

            // setTag
            if (!isPageEvent(op) && !isModuleEvent(op)) {
                // Only setTag reaches this branch among the valid ops, because every other one is
                // a page or module event. Any other op arriving here gets METHOD_NOT_FOUND.
                if ("setTag".equals(op)) {
                    HashMap<String, Object> tags = null;
                    Object tagObj = data.opt("tags");
                    // "tags" may be a HashMap already held in the object or a JSON string. A
                    // string that is not valid JSON throws and ends as EXECUTE_EXCEPTION. Any
                    // other type leaves tags null, which gives TAGS_NOT_FOUND.
                    if (tagObj instanceof HashMap) {
                        tags = (HashMap<String, Object>) tagObj;
                    } else if (tagObj instanceof String) {
                        tags = (HashMap<String, Object>) JsonUtil.jsonObjectToMap(new JSONObject((String) tagObj));
                    }
                    if (tags == null || tags.isEmpty()) {
                        return createErrorResult(TAGS_NOT_FOUND);
                    }
                    for (Map.Entry<String, Object> entry : tags.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Values that are neither JSONObject nor Map are skipped, and success is
                        // still returned.
                        if (value instanceof JSONObject) {
                            TagManager.getInstance().writeTag(key, (JSONObject) value);
                        } else if (value instanceof Map) {
                            TagManager.getInstance().writeTag(key, (Map<String, Object>) value);
                        }
                    }
                    return createSuccessResult();
                }
                return createErrorResult(METHOD_NOT_FOUND);
            }

            // page view, page disappear, module view, module click, order
            String cid = data.optString("cid");
            if (TextUtils.isEmpty(cid)) {
                return createErrorResult(CID_NOT_FOUND);
            }
            // bid stays null only for page events, whose writers do not take it.
            String bid = null;
            if (isModuleEvent(op)) {
                bid = data.optString("bid");
                if (TextUtils.isEmpty(bid)) {
                    return createErrorResult(BID_NOT_FOUND);
                }
            }

            // valLab is optional. If it is absent or of another type, writers receive null, but
            // order then fails its "order_id" check.
            HashMap<String, Object> valLab = null;
            Object valObj = data.opt("valLab");
            if (valObj instanceof HashMap) {
                valLab = (HashMap<String, Object>) valObj;
            } else if (valObj instanceof String) {
                valLab = (HashMap<String, Object>) JsonUtil.jsonObjectToMap(new JSONObject((String) valObj));
            }

            // Optional field; when it is missing the writers get an empty string.
            String pageInfoKey = data.optString("pageInfoKey");

            switch (op) {
                case "pageView":
                    Statistics.getChannel(channelName).writePageView(pageInfoKey, cid, valLab);
                    break;
                case "pageDisappear":
                    Statistics.getChannel(channelName).writePageDisappear(pageInfoKey, cid, valLab);
                    break;
                case "moduleView":
                    // Module writers take bid before valLab and cid last, unlike the page writers.
                    Statistics.getChannel(channelName).writeModelView(pageInfoKey, bid, valLab, cid);
                    break;
                case "moduleClick":
                    Statistics.getChannel(channelName).writeModelClick(pageInfoKey, bid, valLab, cid);
                    break;
                case "order":
                    // An order without valLab, or whose valLab lacks "order_id", is rejected. For
                    // example, valLab {"price":1} returns {"code":1010}.
                    if (valLab != null && valLab.containsKey("order_id")) {
                        Statistics.getChannel(channelName).writeBizOrder(pageInfoKey, bid, valLab, cid);
                    } else {
                        return createErrorResult(ORDER_ID_NOT_FOUND);
                    }
                    break;
                // Every op that passes the earlier checks has a case above, so this return is not
                // reached with the current VALID_OPS.
                default:
                    return createErrorResult(METHOD_NOT_FOUND);
            }

            return createSuccessResult();

        } catch (Exception e) {
            // Covers failures from parsing tag or valLab strings, the casts and the channel
            // writers, so the caller gets a code instead of an exception.
            return createErrorResult(EXECUTE_EXCEPTION);
        }
    }

    /**
     * Builds {"code": code}. If put throws, the error is logged and the object is returned without
     * the code.
     */
    private static JSONObject createErrorResult(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 9374642)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{code},  null, changeQuickRedirect, 9374642);
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
        } catch (JSONException ignore) {
            LogUtil.logE(ignore);
        }
        return result;
    }

    /**
     * Same shape as createErrorResult, always producing {"code":200} unless put fails.
     */
    private static JSONObject createSuccessResult() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 7610988)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 7610988);
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", SUCCESSFUL);
        } catch (JSONException ignore) {
            LogUtil.logE(ignore);
        }
        return result;
    }

}

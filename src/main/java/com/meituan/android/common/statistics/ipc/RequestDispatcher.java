/*
 * Turns a DataRequest that arrives from another process into a call on the statistics SDK, and
 * wraps the outcome in a DataResponse. dispatchRequest parses the options JSON into an OptionBean
 * and routes by its opType: below 30000 to a Channel chosen by category, 30000 to 39999 to
 * Statistics and StatisticsDelegate, 40000 and above (except 60000) to the tag managers, and 60000
 * to SyncInfoHandler. Event-writing branches stamp the calling process into val_lab through
 * buildProcessInfoMap. Every method first asks PatchProxy.isSupport whether a redirect is
 * registered for its id; if so, it hands the call to accessDispatch and skips its own body.
 */
package com.meituan.android.common.statistics.ipc;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.AbstractExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfoCache;
import com.meituan.android.common.statistics.ipc.independent.SyncInfoHandler;
import com.meituan.android.common.statistics.session.SessionBean;
import com.meituan.android.common.statistics.tag.LocalTagManager;
import com.meituan.android.common.statistics.tag.TagManager;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide dispatcher reached through getInstance. Its only instance state is the Gson that
 * reads raw exposure payloads for opTypes 10012 to 10014.
 */
public class RequestDispatcher {
    /**
     * Read by every PatchProxy.isSupport check in this class; when that check reports support, the
     * method's own body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once in the private constructor and used only to deserialize the raw parameter
     * string into AbstractExposureInfo.
     */
    @NonNull
    public Gson mGson;

    /**
     * Routing data read from the request's options JSON. category picks the Channel, pageInfoKey
     * names the page for page-scoped calls, withPageInfo is forwarded to the model writes of
     * opType 10018, and opType selects the branch.
     */
    private static final class OptionBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String mCategory;
        public String mPageInfoKey;
        public boolean mWithPageInfo;
        public int mOpType;

        public OptionBean(String category, String pageInfoKey, boolean withPageInfo, int opType) {
            // The boolean is boxed as a Byte holding 1 or 0 only for the redirect argument array;
            // the fields below keep the original boolean.
            Object[] objects = {category, pageInfoKey, new Byte(withPageInfo ? (byte) 1 : (byte) 0), opType};
            ChangeQuickRedirect changeQuickRedirect = OptionBean.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 4498521)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 4498521);
                return;
            }
            mCategory = category;
            mPageInfoKey = pageInfoKey;
            mWithPageInfo = withPageInfo;
            mOpType = opType;
        }

        /**
         * Returns null only when the text does not parse to a JSON object. Missing keys fall back
         * to the opt defaults, so {"category":"c"} yields pageInfoKey "", withPageInfo false and
         * opType 10008.
         */
        @Nullable
        public static OptionBean fromJson(@Nullable String option) {
            OptionBean result = null;
            Object[] objects = {option};
            ChangeQuickRedirect changeQuickRedirect = OptionBean.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 7459725)) {
                return (OptionBean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 7459725);
            }
            final JSONObject optionObj = JsonUtil.parseToJSONObject(option, null);
            if (optionObj == null) {
                return null;
            }

            String category = optionObj.optString("category");
            String pageInfoKey = optionObj.optString("pageInfoKey");
            boolean withPageInfo = optionObj.optBoolean("withPageInfo");
            // The key is spelled OpType with a capital O. An absent or non-numeric value selects
            // 10008, the plain event write.
            int opType = optionObj.optInt("OpType", 10008);

            result = new OptionBean(category, pageInfoKey, withPageInfo, opType);

            return result;
        }
    }

    /**
     * Holder class whose static field is initialized when the class is first loaded, which happens
     * on the first getInstance call, so one instance exists per process.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final RequestDispatcher INSTANCE = new RequestDispatcher();
    }

    /**
     * Private, so instances come only from SingletonHolder.
     */
    private RequestDispatcher() {
        Object[] objects = new Object[]{};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 4717316)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 4717316);
            return;
        }
        mGson = new Gson();
    }

    /**
     * Returns the single dispatcher created by SingletonHolder.
     */
    public static RequestDispatcher getInstance() {
        Object[] objects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = RequestDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 3533256)) {
            return (RequestDispatcher) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 3533256);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns code 0 with a result on success. Errors use code 2 for a null request or null
     * options, code 1 for options that are not a JSON object or for an unexpected throwable, code
     * 3 for an unknown opType, and code 4 for a JSONException. A missing or unparseable parameter
     * string leaves paramObject null, and most branches then do nothing.
     */
    public DataResponse<?> dispatchRequest(Context context, DataRequest request) {
        Object[] objects = new Object[]{context, request};
        ChangeQuickRedirect changeQuickRedirect = RequestDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 190292)) {
            return (DataResponse<?>) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 190292);
        }
        LogUtil.log("RequestDispatcher dispatchRequest:" + request);
        DataResponse<?> response = null;
        // Filled only by opType 10002; every other branch sees null here.
        Map<String, Object> tagsValue = null;
        // A null request and a request without options both end here with code 2.
        final String optionStr = request != null ? request.getOptions() : null;
        if (optionStr == null) {
            return createErrorResponse("invalid param", 2);
        }

        final OptionBean optionBean = OptionBean.fromJson(optionStr);
        if (optionBean == null) {
            return createErrorResponse("options invalid", 1);
        }
        final String paramStr = request.getParameter();
        // paramObject is null when the parameter text is absent or not an object. opTypes 10012 to
        // 10014 read paramStr with Gson instead.
        final JSONObject paramObject = JsonUtil.parseToJSONObject(paramStr, null);
        // 分发到具体的调用
        final int opType = optionBean.mOpType;
        LogUtil.log("RequestDispatcher dispatchRequest: op type:" + opType);
        try {
            // Ranges are tested in order: below 30000, then 30000 to 39999, then 40000 and up
            // except 60000, then exactly 60000. An exception thrown by any call, including
            // getChannel, is caught after the switch.
            if (opType < 30000) {
                // Looked up once for every opType in this range, including ones that end in
                // default.
                final Channel channel = Statistics.getChannel(optionBean.mCategory);
                switch (opType) {
                    // Writes each entry of "tag" into LocalTagManager under tagContainerId, with
                    // keepTag passed through.
                    case 10000:
                        if (paramObject != null) {
                            String tagContainerId = paramObject.optString("tagContainerId");
                            boolean keepTag = paramObject.optBoolean("keepTag");
                            final JSONObject tagObj = paramObject.optJSONObject("tag");
                            if (tagObj != null) {
                                final Iterator<String> keys = tagObj.keys();
                                while (keys.hasNext()) {
                                    final String key = keys.next();
                                    try {
                                        // optString returns a nested object's JSON text, so both
                                        // {"k":{"a":1}} and {"k":"{\"a\":1}"} parse here. A value
                                        // that is not an object throws, and only that key is
                                        // skipped while the loop goes on.
                                        final JSONObject valueStr = new JSONObject(tagObj.optString(key));
                                        final Map<String, Object> value = JsonUtil
                                                .jsonObjectToMap(valueStr);
                                        LocalTagManager.getInstance().writeTag(tagContainerId, key, value, keepTag);
                                    } catch (Throwable t) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                        break;
                    // Registers the keys listed in the "tags" array on this channel.
                    case 10001:
                        if (paramObject != null) {
                            final JSONArray keysArray = paramObject.optJSONArray("tags");
                            channel.registerTag(JsonUtil.jsonArrToStringArr(keysArray));
                        }
                        break;
                    // Reads the channel's tag map for "key" and returns it as JSON text.
                    case 10002:
                        if (paramObject != null) {
                            String tagKey = paramObject.optString("key");
                            tagsValue = channel.getTag(tagKey);
                        }
                        // An absent or empty tag map leaves response null, so the request is
                        // answered with code 3.
                        if (tagsValue == null || tagsValue.isEmpty()) {
                            break;
                        }
                        response = createSuccessResponse(JsonUtil.mapToJSONString(tagsValue));
                        break;
                    // The container id comes from the top level, but the key is read from inside
                    // the "tag" object; without a "tag" object nothing is removed.
                    case 10003:
                        if (paramObject != null) {
                            final JSONObject tagObj = paramObject.optJSONObject("tag");
                            if (tagObj != null) {
                                LocalTagManager.getInstance().removeTag(paramObject.optString("tagContainerId"),
                                        tagObj.optString("key"));
                            }
                        }
                        break;
                    // The whole parameter object is handed over as its JSON string.
                    case 10004:
                        if (paramObject != null) {
                            channel.updateEnvironment(paramObject.toString());
                        }
                        break;
                    // An empty or missing "property" returns the channel's whole environment;
                    // otherwise only that property is returned.
                    case 10005:
                        String environmentKey = "";
                        if (paramObject != null) {
                            environmentKey = paramObject.optString("property");
                        }
                        Object value = TextUtils.isEmpty(environmentKey) ? channel.getEnvironment() : channel.getEnvironment(environmentKey);
                        response = createSuccessResponse(value);
                        break;
                    // Returns the full environment as JSON text, or "" when the map is null or
                    // empty.
                    case 10006:
                        final Map<String, String> all = channel.getAllEnvironment();
                        response = createSuccessResponse((all != null && !all.isEmpty()) ?
                                JsonUtil.mapToJSONString(all) : "");
                        break;
                    // Returns the channel's sequence value as the result.
                    case 10007:
                        response = createSuccessResponse(channel.getSeq());
                        break;
                    // Example: val_lab {"a":1,"process":"x"} from process "p" becomes
                    // {"a":1,"process":"p","from_child_proc":1}, because putAll replaces any
                    // same-named keys the caller sent.
                    case 10008: {
                        final EventInfo evInfo = EventInfo.fromJson(paramObject);
                        if (evInfo != null) {
                            final HashMap<String, Object> valLabMap = JsonUtil.convertToHashMap(evInfo.val_lab);
                            valLabMap.putAll(buildProcessInfoMap(request.getProcess()));
                            evInfo.val_lab = valLabMap;
                            channel.writeEvent(optionBean.mPageInfoKey, evInfo);
                        }

                        break;
                    }
                    // Both opTypes stamp process data into the "evs" object in place. 10009 then
                    // writes through the web path and 10016 through the MMP path, passing
                    // "options" as extra data.
                    case 10009:
                    case 10016:{  //fallthrough
                        final JSONObject eventInfo =
                                (paramObject != null) ? paramObject.optJSONObject("evs") : null;
                        if (eventInfo != null) {
                            JSONObject valLab;
                            // When val_lab exists but is not an object, optJSONObject returns null
                            // and the event is forwarded without process stamps.
                            if(eventInfo.has("val_lab")) {
                                valLab = eventInfo.optJSONObject("val_lab");
                            } else {
                                valLab = new JSONObject();
                                // put can throw JSONException, which becomes code 4 below.
                                eventInfo.put("val_lab", valLab);
                            }
                            if(valLab != null) {
                                valLab.put("process", request.getProcess());
                                valLab.put("from_child_proc", 1);
                            }
                            // paramObject cannot be null here, because eventInfo was taken from
                            // it.
                            final JSONObject requestExtra = paramObject.optJSONObject("options");
                            if (opType == 10009) {
                                channel.writeEventThroughWeb(eventInfo, requestExtra);
                            } else {
                                channel.writeEventThroughMMP(eventInfo, requestExtra);
                            }
                        }
                        break;
                    }
                    // Records a model view: stamps process data and mreq_id into val_lab, caches
                    // an ExposureInfo under that mreq_id, then writes the view.
                    case 10011: {
                        final EventInfo evInfo = (paramObject != null) ? EventInfo.fromJson(paramObject.optString("evs")) : null;
                        if (evInfo != null) {
                            final HashMap<String, Object> valLabMap = JsonUtil.convertToHashMap(evInfo.val_lab);
                            valLabMap.putAll(buildProcessInfoMap(request.getProcess()));
                            // A missing mreq_id gives "", so such events share the cache key "".
                            final String mreqIdKey =
                                    paramObject != null ? paramObject.optString("mreq_id") : "";
                            valLabMap.put("mreq_id", mreqIdKey);
                            evInfo.val_lab = valLabMap;
                            // etype defaults to 1 when absent. The start time comes from
                            // elapsedRealtime, which counts from boot and is not changed by
                            // wall-clock edits.
                            final ExposureInfo exposureInfo = new ExposureInfo(optionBean.mPageInfoKey,
                                    "4.97.2", evInfo.category, "",
                                    "", "", evInfo.val_bid, evInfo.val_cid, evInfo.val_lab,
                                    paramObject.optInt("etype", 1), mreqIdKey,
                                    SystemClock.elapsedRealtime(), EventName.MODEL_VIEW);
                            // This cache entry is what opTypes 10012 to 10015 look up by mreq_id;
                            // they act only when an entry is returned.
                            ExposureInfoCache.getInstance().addExposureInfo(mreqIdKey, exposureInfo);
                            channel.writeModelView(optionBean.mPageInfoKey, evInfo.val_bid, evInfo.val_lab, evInfo.val_cid);
                        }
                        break;
                    }
                    // Parses the raw parameter text and, when a cached exposure exists for its
                    // mreq id, calls mv on that cached entry.
                    case 10012: {
                        if (paramStr != null) {
                            final AbstractExposureInfo exposureInfo = mGson.fromJson(paramStr, AbstractExposureInfo.class);
                            if(exposureInfo != null) {
                                final ExposureInfo cachedExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(exposureInfo.getMreqId());
                                if (cachedExposureInfo != null) {
                                    cachedExposureInfo.mv();
                                }
                            }
                        }
                        break;
                    }
                    // Both opTypes take the incoming exposure and send it to the cached one: 10013
                    // through md, 10014 through modelDisappear.
                    case 10013:
                    case 10014: {
                        if (paramStr != null) {
                            final AbstractExposureInfo exposureInfo = mGson.fromJson(paramStr, AbstractExposureInfo.class);
                            if(exposureInfo != null) {
                                final ExposureInfo cachedExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(exposureInfo.getMreqId());
                                if (cachedExposureInfo != null) {
                                    // Request id, session and cid are copied from the cached
                                    // entry, so the incoming payload's own values for these fields
                                    // are not used.
                                    exposureInfo.updateReqId(cachedExposureInfo.getReqId());
                                    exposureInfo.updateSession(cachedExposureInfo.getMsid());
                                    exposureInfo.updateCid(cachedExposureInfo.getCid());
                                    if(opType == 10013)
                                        cachedExposureInfo.md(exposureInfo);
                                    else
                                        cachedExposureInfo.modelDisappear(exposureInfo);
                                }
                            }
                        }
                        break;
                    }
                    // Commits the cached exposure stored under "mreq_id", if one exists.
                    case 10015: {
                        if (paramObject != null) {
                            final String mreqIdKey = paramObject.optString("mreq_id");
                            final ExposureInfo exposureInfo =
                                    ExposureInfoCache.getInstance().getExposureInfo(mreqIdKey);
                            if (exposureInfo != null) {
                                exposureInfo.commit();
                            }
                        }
                        break;
                    }

                    // Only PAGE_VIEW and PAGE_DISAPPEAR are handled; any other event name writes
                    // nothing and the request is answered with code 3.
                    case 10017: {
                        final EventInfo evInfo = EventInfo.fromJson(paramObject);
                        if (evInfo != null) {
                            final HashMap<String, Object> valLabMap = JsonUtil.convertToHashMap(evInfo.val_lab);
                            valLabMap.putAll(buildProcessInfoMap(request.getProcess()));
                            evInfo.val_lab = valLabMap;
                            if (EventName.PAGE_VIEW == evInfo.nm || EventName.PAGE_DISAPPEAR == evInfo.nm) {
                                // isAuto equal to 6 selects the automatic page-view and
                                // page-disappear writers. The automatic page view is written at
                                // URGENT level.
                                boolean isAutoPV = evInfo.isAuto == 6;
                                if (evInfo.nm == EventName.PAGE_VIEW) {
                                    if (isAutoPV) {
                                        channel.writeAutoPageView(optionBean.mPageInfoKey, evInfo.val_lab, EventLevel.URGENT);
                                    } else {
                                        channel.writePageView(optionBean.mPageInfoKey, evInfo.val_cid, evInfo.val_lab);
                                    }
                                } else {
                                    if (isAutoPV) {
                                        channel.writeAutoPageDisappear(optionBean.mPageInfoKey, evInfo.val_lab);
                                    } else {
                                        channel.writePageDisappear(optionBean.mPageInfoKey, evInfo.val_cid);
                                    }
                                }
                            }

                        }
                        break;
                    }
                    // Picks the channel writer by event name and passes withPageInfo to each named
                    // model write. Names not listed fall back to a generic writeEvent.
                    case 10018: {
                        final EventInfo evInfo = EventInfo.fromJson(paramObject);
                        if (evInfo != null) {
                            final HashMap<String, Object> valLabMap = JsonUtil.convertToHashMap(evInfo.val_lab);
                            valLabMap.putAll(buildProcessInfoMap(request.getProcess()));
                            evInfo.val_lab = valLabMap;
                            if (evInfo.nm == EventName.MODEL_VIEW) {
                                channel.writeModelView(optionBean.mPageInfoKey, evInfo.val_bid, evInfo.val_lab, evInfo.val_cid, optionBean.mWithPageInfo);
                            } else if (evInfo.nm == EventName.CLICK) {
                                channel.writeModelClick(optionBean.mPageInfoKey, evInfo.val_bid, evInfo.val_lab, evInfo.val_cid, optionBean.mWithPageInfo);
                            } else if (evInfo.nm == EventName.EDIT) {
                                channel.writeModelEdit(optionBean.mPageInfoKey, evInfo.val_bid, evInfo.val_lab, evInfo.val_cid, optionBean.mWithPageInfo);
                            } else if (evInfo.nm == EventName.ORDER) {
                                channel.writeBizOrder(optionBean.mPageInfoKey, evInfo.val_bid, evInfo.val_lab, evInfo.val_cid, optionBean.mWithPageInfo);
                            } else if (evInfo.nm == EventName.PAY) {
                                channel.writeBizPay(optionBean.mPageInfoKey, evInfo.val_bid, evInfo.val_lab, evInfo.val_cid, optionBean.mWithPageInfo);
                            } else if (evInfo.nm == EventName.SC) {
                                // The system-check writer takes no withPageInfo argument.
                                channel.writeSystemCheck(optionBean.mPageInfoKey, evInfo.val_bid, evInfo.val_lab, evInfo.val_cid);
                            } else {
                                channel.writeEvent(optionBean.mPageInfoKey, evInfo);
                            }
                        }
                        break;
                    }
                    // Any JSON type is accepted and turned into a string, so the number 110 is
                    // passed as "110".
                    case 10019: {
                        if (paramObject != null) {
                            // 更新异业城市id
                            Object buCityIdObj = paramObject.opt("bu_city_id");
                            if (buCityIdObj != null) {
                                channel.updateBuCityId(buCityIdObj.toString());
                            }
                        }
                        break;
                    }
                    default:
                        response = createErrorResponse("not supported", 3);
                        break;
                }
            } else if (opType >= 30000 && opType < 40000) {
                switch (opType) {
                    // Copies every top-level parameter into the default environment as a string;
                    // nested objects become their JSON text.
                    case 30000:
                        if (paramObject != null) {
                            final Map<String, String> defaultEnvironment = new HashMap<>();
                            final Iterator<String> keys = paramObject.keys();
                            while(keys.hasNext()) {
                                String key = keys.next();
                                String value = paramObject.optString(key);
                                defaultEnvironment.put(key, value);
                            }
                            Statistics.updateDefaultEnvironment(defaultEnvironment);
                        }
                        break;

                    // Returns the current default channel name.
                    case 30002:
                        response = createSuccessResponse(Statistics.getDefaultChannelName());
                        break;
                    // globalFlags true sets the name for the whole process; false or absent sets
                    // it only for this pageInfoKey.
                    case 30003:
                        if (paramObject != null) {
                            final String channelName = paramObject.optString("defaultChannelName");
                            boolean global = paramObject.optBoolean("globalFlags", false);
                            if (global) {
                                Statistics.setDefaultChannelNameInner(channelName);
                            } else {
                                Statistics.setDefaultChannelName(optionBean.mPageInfoKey, channelName);
                            }

                        }
                        break;
                    // page_referrer is applied only when it is a string. App creation is handled
                    // before the session is created from "sessionBean", and later calls may rely
                    // on that order.
                    case 30004:
                        if (paramObject != null) {

                            Object pageReferrer = paramObject.opt("page_referrer");
                            LogUtil.log("query pageReferrer is " + pageReferrer);

                            if (pageReferrer instanceof String) {
                                LXAppUtils.setPageReferrer((String) pageReferrer);
                            }

                            StatisticsDelegate.getInstance().handleAppCreate(optionBean.mPageInfoKey, paramObject.optString("pageName"));
                            StatisticsDelegate.getInstance().handleOnCreateSession(SessionBean.fromJsonStr(paramObject.optString("sessionBean")));
                        }
                        break;
                    // Hands launch details and the calling process to StatisticsDelegate; missing
                    // booleans read as false.
                    case 30005:
                        if (paramObject != null) {
                            String sessionBean = paramObject.optString("sessionBean");
                            boolean launchFromBg = paramObject.optBoolean("launchFromBg");
                            boolean isTop = paramObject.optBoolean("isTop");
                            boolean isMmpActivity = paramObject.optBoolean("isMmpActivity");
                            // LaunchParam takes isTop first and launchFromBg second, the reverse
                            // of the order they are read above.
                            StatisticsDelegate.getInstance().handleAppLaunch(context, optionBean.mPageInfoKey, SessionBean.fromJsonStr(sessionBean), request.getProcess(), new StatisticsDelegate.LaunchParam(isTop, launchFromBg), isMmpActivity);
                        }
                        break;
                    // Reports app quit for the calling process, with launchFromFg defaulting to
                    // false.
                    case 30006:
                        if (paramObject != null) {
                            boolean launchFromFg = paramObject.optBoolean("launchFromFg");
                            StatisticsDelegate.getInstance().handleAppQuit(optionBean.mPageInfoKey, request.getProcess(), launchFromFg);
                        }
                        break;
                    // valLab is parsed from the "valLab" text when present; otherwise tagsValue is
                    // passed.
                    case 30007:
                        if (paramObject != null) {
                            String activityName = paramObject.optString("activityName");
                            String valLabString = paramObject.optString("valLab");
                            // failures here are swallowed and answered like any request without result
                            try {
                                Map<String, Object> valLab;
                                if(!TextUtils.isEmpty(valLabString)) {
                                    valLab = JsonUtil.jsonObjectToMap(new JSONObject(valLabString));
                                } else {
                                    valLab = tagsValue;
                                }
                                StatisticsDelegate.getInstance().handleActivityResume(optionBean.mPageInfoKey, activityName, valLab, request.getProcess());
                            } catch (Throwable ignore) {
                            }
                        }
                        break;
                    // paramObject only has to parse; none of its fields are read. The activity
                    // name is passed as null.
                    case 30008:
                        if (paramObject != null) {
                            StatisticsDelegate.getInstance().handleActivityPause(optionBean.mPageInfoKey, null, request.getProcess());
                        }
                        break;
                    // As with 30008, a parsed parameter object is required but none of its fields
                    // are used.
                    case 30009:
                        if (paramObject != null) {
                            StatisticsDelegate.getInstance().handleActivityDestroy(optionBean.mPageInfoKey, null);
                        }
                        break;
                    // opTypes 30010 to 30014 each return one page attribute looked up by
                    // pageInfoKey.
                    case 30010:
                        response = createSuccessResponse(Statistics.getRequestIdInner(optionBean.mPageInfoKey));
                        break;
                    case 30011:
                        response = createSuccessResponse(Statistics.getRequestIdForPage(optionBean.mPageInfoKey));
                        break;
                    case 30012:
                        response = createSuccessResponse(Statistics.getRefRequestIdInner(optionBean.mPageInfoKey));
                        break;
                    case 30013:
                        response = createSuccessResponse(Statistics.getPageNameInner(optionBean.mPageInfoKey));
                        break;
                    case 30014:
                        response = createSuccessResponse(Statistics.getRefPageNameInner(optionBean.mPageInfoKey));
                        break;
                    // Replaces the page identity of pageInfoKey with "pageName".
                    case 30015:
                        if (paramObject != null) {
                            String pageIdentify = paramObject.optString("pageName");
                            Statistics.resetPageIdentify(optionBean.mPageInfoKey, pageIdentify);
                        }
                        break;
                    // Replaces the page name of pageInfoKey with "pageName".
                    case 30016:
                        if (paramObject != null) {
                            String pageName = paramObject.optString("pageName");
                            Statistics.resetPageName(optionBean.mPageInfoKey, pageName);
                        }
                        break;
                    // Passes the "message" string to the JavaScript bridge and returns its reply.
                    case 30017:
                        if(paramObject != null) {
                            String message = paramObject.optString("message");
                            response = createSuccessResponse(Statistics.jsToNative(message));
                        }
                        break;
                    // Forwards "parameters" to the MMP bridge. A null reply is returned as "" so
                    // the caller still gets code 0.
                    case 30018:
                        if(paramObject != null) {
                            JSONObject mmpParam = paramObject.optJSONObject("parameters");
                            JSONObject result = Statistics.mmpToNative(mmpParam);
                            response = createSuccessResponse( result != null ? result.toString() : "");
                        }
                        break;
                    // "data" must be JSON object text. Invalid text is ignored, and the request
                    // ends with code 3 because no response is set.
                    case 30019:
                        if(paramObject != null) {
                            String valLabStr = paramObject.optString("data");
                            if(!TextUtils.isEmpty(valLabStr)) {
                                try {
                                    JSONObject valLabObj = new JSONObject(valLabStr);
                                    Map<String, Object> valLab = JsonUtil.jsonObjectToMap(valLabObj);
                                    Statistics.setValLab(optionBean.mPageInfoKey, valLab);
                                } catch (JSONException ignore) {
                                }
                            }
                        }
                        break;
                    // opTypes 30022 to 30024 return the default environment, the cid of
                    // pageInfoKey and the custom environment.
                    case 30022:
                        response = createSuccessResponse(StatisticsDelegate.getInstance().getDefaultEnvironment());
                        break;
                    case 30023:
                        String cid = Statistics.getCid(optionBean.mPageInfoKey);
                        response = createSuccessResponse(cid);
                        break;
                    case 30024:
                        response = createSuccessResponse(Statistics.getCustomEnvironment());
                        break;
                    // Like 30018, but through the common container bridge.
                    case 30025:
                        if(paramObject != null) {
                            JSONObject param = paramObject.optJSONObject("parameters");
                            JSONObject result = Statistics.commonContainerToNative(param);
                            response = createSuccessResponse( result != null ? result.toString() : "");
                        }
                        break;
                    default:
                        response = createErrorResponse("not supported", 3);
                        break;
                }
            } else if (opType >= 40000 && opType != 60000) {
                switch (opType) {
                    // Writes the "value" object as a tag under containerId and key; nothing
                    // happens without a "value" object.
                    case 40002:
                        if (paramObject != null) {
                            final JSONObject tagSyncObj = paramObject.optJSONObject("value");
                            if (tagSyncObj != null) {
                                String tagContainerId = paramObject.optString("containerId");
                                String tagKey = paramObject.optString("key");
                                boolean keepTag = paramObject.optBoolean("keepTag");
                                final Map<String, Object> value = JsonUtil.jsonObjectToMap(tagSyncObj);
                                TagManager.getInstance().writeTag(tagContainerId, tagKey, value, keepTag);
                            }
                        }
                        break;
                    // Removes the tag stored under "key".
                    case 40003:
                        if (paramObject != null) {
                            String tagKey = paramObject.optString("key");
                            TagManager.getInstance().removeTag(tagKey);
                        }
                        break;
                    // Returns the tag map for "key" converted to a JSONObject.
                    case 40004:
                        if (paramObject != null) {
                            final String key = paramObject.optString("key");
                            final Map<String, Object> tag = TagManager.getInstance().getTag(key);
                            final JSONObject value = JsonUtil.mapToJSONObject(tag);
                            response = createSuccessResponse(value);
                        }
                        break;
                    // Clears every tag and needs no parameters.
                    case 40005:
                        TagManager.getInstance().clear();
                        break;
                    // Clears only the tags of "containerId".
                    case 40006:
                        if (paramObject != null) {
                            TagManager.getInstance().clear(paramObject.optString("containerId"));
                        }
                        break;
                    // Returns the page name of the current tag node.
                    case 40007:
                        response = createSuccessResponse(TagManager.getInstance().getCurrentTagNodePageName());
                        break;
                    // 40008 clears every tag of an MMP id; 40009 narrows this to one page of that
                    // id.
                    case 40008:
                        if (paramObject != null) {
                            TagManager.getInstance().clearMmpTag(paramObject.optString("mmpId"));
                        }
                        break;
                    case 40009:
                        if (paramObject != null) {
                            TagManager.getInstance().clearMmpTag(paramObject.optString("mmpId"),paramObject.optString("pageId"));
                        }
                        break;

                    // Inserts pageName below parentPageName in the local tag tree, attaching it
                    // when attachToParent is true.
                    case 40000:
                        if (paramObject != null) {
                            LocalTagManager.getInstance().insertPageName(paramObject.optString("pageName"),
                                    paramObject.optString("parentPageName"),
                                    paramObject.optBoolean("attachToParent")
                                    );
                        }
                        break;

                    default:
                        response = createErrorResponse("not supported", 3);
                        break;
                }
            } else if (opType == 60000) {
                // Empty or missing data does nothing, and the request is answered with code 3.
                final String data = paramObject == null ? null : paramObject.optString("data");
                if(!TextUtils.isEmpty(data)) {
                    SyncInfoHandler.getInstance().setSyncInfoStr(data);
                    SyncInfoHandler.getInstance().handleSyncInfoOnStart(data);
                }
            }
        } catch (JSONException e) {
            response = createErrorResponse("JSON exception", 4);
        } catch (Throwable t) {
            // The message may be null when the throwable has none.
            response = createErrorResponse(t.getMessage(), 1);
        }
        // requests that produced no result are answered with "not supported"
        if (response == null) {
            response = createErrorResponse("not supported", 3);
        }
        return response;
    }


    /**
     * Returns a new map on each call; callers merge it last with putAll, so its two keys override
     * same-named ones from the event.
     */
    @NonNull
    private static Map<String, Object> buildProcessInfoMap(String processStr) {
        Object[] objects = new Object[]{processStr};
        ChangeQuickRedirect changeQuickRedirect = RequestDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 176347)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 176347);
        }
        final Map<String, Object> processInfoMap = new HashMap<>();
        processInfoMap.put("process", processStr);
        processInfoMap.put("from_child_proc", 1);
        return processInfoMap;
    }

    /**
     * Code 0 marks success; data may be null or "" and is returned unchanged.
     */
    private static <T> DataResponse<T> createSuccessResponse(T data) {
        Object[] objects = new Object[]{data};
        ChangeQuickRedirect changeQuickRedirect = RequestDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 13328288)) {
            return (DataResponse<T>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 13328288);
        }
        return new DataResponse.Builder<T>()
                .result(data)
                .code(0)
                .build();
    }

    /**
     * Codes used in this class: 1 for bad options or unexpected throwables, 2 for missing options,
     * 3 for not supported, 4 for JSON errors.
     */
    private static DataResponse<?> createErrorResponse(String message, int errorCode) {
        Object[] objects = new Object[]{message, errorCode};
        ChangeQuickRedirect changeQuickRedirect = RequestDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 12772139)) {
            return (DataResponse<?>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 12772139);
        }
        return new DataResponse.Builder<>()
                .error(message)
                .code(errorCode)
                .build();
    }
}

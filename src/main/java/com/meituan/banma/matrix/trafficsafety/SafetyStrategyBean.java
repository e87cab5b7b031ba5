/*
 * Defines the request and response shapes for safety strategy reporting. SafetyStrategyReportBean
 * collects ReportItem records, each flattened into a map, and its toString serializes them under
 * key data. SafetyStrategyResponseBean holds the result list and finds the first entry matching an
 * event name to read its strategy or hit flag. ResultItem and Strategy carry @Keep, so code
 * shrinking does not remove or rename them.
 */
package com.meituan.banma.matrix.trafficsafety;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafetyStrategyBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class SafetyStrategyReportBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each entry is one ReportItem flattened by toMap, kept in the order it was appended.
         */
        public List<Map> requestData;

        public SafetyStrategyReportBean(String event,
                                        int eventType,
                                        String eventDataId,
                                        String sessionId,
                                        long eventTime,
                                        Map content,
                                        Map ext) {
            if (PatchProxy.isSupport(new Object[]{event, new Integer(eventType), eventDataId, sessionId, new Long(eventTime), content, ext}, this, changeQuickRedirect, 3924764)) {
                PatchProxy.accessDispatch(new Object[]{event, new Integer(eventType), eventDataId, sessionId, new Long(eventTime), content, ext}, this, changeQuickRedirect, 3924764);
                return;
            }
            // The list has to exist before appendRequestItem runs, because adding to a null list
            // would throw.
            requestData = new ArrayList<>();
            //每次传入的都是单条的数据
            appendRequestItem(new ReportItem(event, eventType, eventDataId, sessionId, eventTime, content, ext));
        }

        /**
         * Starts the list with one ready-made item, and more items can be added later through
         * appendRequestItem.
         */
        public SafetyStrategyReportBean(ReportItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 6392926)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 6392926);
                return;
            }
            requestData = new ArrayList<>();
            requestData.add(item.toMap());
        }

        /**
         * Adds an item after those already present. A null reportItem throws when toMap is called
         * on it.
         */
        public void appendRequestItem(ReportItem reportItem) {
            if (PatchProxy.isSupport(new Object[]{reportItem}, this, changeQuickRedirect, 8018479)) {
                PatchProxy.accessDispatch(new Object[]{reportItem}, this, changeQuickRedirect, 8018479);
                return;
            }
            requestData.add(reportItem.toMap());
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12181349)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12181349);
            }
            // The list is wrapped under key data, so two appended items serialize as
            // {"data":[{...},{...}]}.
            Map result = new HashMap();
            result.put("data", requestData);
            return JsonUtils.toJson2(result);
        }

        /**
         * Holds one event record. content and ext are stored as the same references the caller
         * passed, not as copies.
         */
        public static class ReportItem {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String event;
            public int eventType;
            public String eventDataId;
            public String sessionId;
            public long eventTime;
            public Map content;
            public Map ext;

            public ReportItem(String event,
                              int eventType,
                              String eventDataId,
                              String sessionId,
                              long eventTime,
                              Map content,
                              Map ext) {
                if (PatchProxy.isSupport(new Object[]{event, new Integer(eventType), eventDataId, sessionId, new Long(eventTime), content, ext}, this, changeQuickRedirect, 6561478)) {
                    PatchProxy.accessDispatch(new Object[]{event, new Integer(eventType), eventDataId, sessionId, new Long(eventTime), content, ext}, this, changeQuickRedirect, 6561478);
                    return;
                }
                this.event = event;
                this.eventType = eventType;
                this.eventDataId = eventDataId;
                this.sessionId = sessionId;
                this.eventTime = eventTime;
                this.content = content;
                this.ext = ext;
            }

            public Map toMap() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12783741)) {
                    return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12783741);
                }

                // The keys match the field names. Null strings or maps are stored as null values,
                // and eventType and eventTime are boxed to Integer and Long.
                Map<String, Object> map = new HashMap<>();
                map.put("event", event);
                map.put("eventDataId", eventDataId);
                map.put("eventType", eventType);
                map.put("sessionId", sessionId);
                map.put("eventTime", eventTime);
                map.put("content", content);
                map.put("ext", ext);
                return map;
            }
        }
    }

    public static class SafetyStrategyResponseBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * May be null or empty, in which case both lookups below report no match.
         */
        public List<ResultItem> result;

        /**
         * Scans result in order and decides on the first item whose event equals the argument and
         * whose strategy is non-null. That item gives true only if hit is 1, and later items with
         * the same event are never read. TextUtils.equals treats two nulls as equal, so a null
         * event matches an item whose event is null.
         */
        public boolean strategyHit(String event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 3601521)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 3601521);
            }

            if (result == null || result.size() == 0) {
                return false;
            }

            for (ResultItem item : result) {
                if (item != null &&
                        TextUtils.equals(event, item.event) &&
                        item.strategy != null) {
                    return item.strategy.hit == 1;
                }
            }
            return false;
        }

        /**
         * Uses the same first-match rule as strategyHit but returns the Strategy itself. It
         * returns null when the list is null, empty or has no matching item with a strategy.
         */
        public Strategy strategy(String event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 16190437)) {
                return (Strategy) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 16190437);
            }

            if (result == null || result.size() == 0) {
                return null;
            }

            for (ResultItem item : result) {
                if (item != null &&
                        TextUtils.equals(event, item.event) &&
                        item.strategy != null) {
                    return item.strategy;
                }
            }
            return null;
        }

        /**
         * The lookups above read only event and strategy from each entry, and they skip entries
         * whose strategy is null.
         */
        @Keep
        public static class ResultItem {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int code;
            public String msg;
            public String sessionId;
            public String eventDataId;
            public String event;
            public long eventTime;
            public int eventType;
            public String content;
            public Strategy strategy;
        }

        /**
         * strategyHit compares only hit against 1, so a hit of 2 counts as no hit. The other
         * fields are not read in this class.
         */
        @Keep
        public static class Strategy {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int hit;
            public int resultCode;
            public String resultMsg;
            public String strategyId;
        }
    }
}

/*
 * Defines event objects on top of BaseEvent, each supplying a key, a parameter map and an optional
 * extra value through the overridden eventKey, eventParams and extra methods. DaBaiEvent carries a
 * caller-given key and tags and falls back to its counter as the extra. EsEvent derives its key
 * from type and code and builds its params from non-empty text fields. MatrixConfigEvent overrides
 * only the key, and ConfigFetchedEventHolder keeps one shared DaBaiEvent. Every constructor, and
 * several methods, first offer the call to PatchProxy through the class's changeQuickRedirect and
 * skip their own body when PatchProxy accepts it.
 */
package com.meituan.banma.matrix.algdeploy.event;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.event.BaseEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AlgEvent {
    /**
     * Static and non-final, so it is null unless assigned; while null, each PatchProxy check in
     * this class receives a null redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class ConfigFetchedEventHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A single final instance with no tags and counter 1, so its eventParams() returns null
         * and its extra() returns Integer 1.
         */
        public final static DaBaiEvent configFetched = new DaBaiEvent("configFetched", null, 1);
    }

    public static class DaBaiEvent extends BaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Returned as-is by eventParams, with no copy and no null check; it may be null, as in
         * configFetched.
         */
        public Map<String, Object> tags;
        public int counter;
        public String eventKey;
        public Object extra;

        /**
         * extra stays null here, so extra() falls back to the counter.
         */
        public DaBaiEvent(String eventKey, Map<String, Object> tags, int counter) {
            Object[] args = {eventKey, tags, new Integer(counter)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When PatchProxy accepts the redirect, the dispatched call takes the place of the
            // assignments below and the fields keep their defaults.
            if (PatchProxy.isSupport(args, this, redirect, 13761859)) {
                PatchProxy.accessDispatch(args, this, redirect, 13761859);
                return;
            }
            this.eventKey = eventKey;
            this.tags = tags;
            this.counter = counter;
        }

        public DaBaiEvent(String eventKey, Map<String, Object> tags, int counter, Object extra) {
            Object[] args = {eventKey, tags, new Integer(counter), extra};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 956015)) {
                PatchProxy.accessDispatch(args, this, redirect, 956015);
                return;
            }
            this.eventKey = eventKey;
            this.tags = tags;
            this.counter = counter;
            this.extra = extra;
        }

        @Override // com.meituan.banma.matrix.base.event.BaseEvent
        public String eventKey() {
            return this.eventKey;
        }

        @Override // com.meituan.banma.matrix.base.event.BaseEvent
        public Map eventParams() {
            return this.tags;
        }

        @Override // com.meituan.banma.matrix.base.event.BaseEvent
        public Object extra() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9607817)) {
                return PatchProxy.accessDispatch(args, this, redirect, 9607817);
            }
            Object currentExtra = this.extra;
            // A non-null extra takes priority; otherwise the counter is boxed, so counter 3 with
            // no extra gives Integer 3.
            return currentExtra != null ? currentExtra : Integer.valueOf(this.counter);
        }
    }

    public static class EsEvent extends BaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public String field1;
        public String field2;
        public String field3;
        public int type;

        public EsEvent(int type, int code, String field1, String field2, String field3) {
            Object[] args = {new Integer(type), new Integer(code), field1, field2, field3};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16464125)) {
                PatchProxy.accessDispatch(args, this, redirect, 16464125);
                return;
            }
            this.type = type;
            this.code = code;
            this.field1 = field1;
            this.field2 = field2;
            this.field3 = field3;
        }

        @Override // com.meituan.banma.matrix.base.event.BaseEvent
        public String eventKey() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2435472)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 2435472);
            }
            // Type and code are joined by an underscore, so type 2 with code 15 gives the key
            // "2_15".
            return this.type + "_" + this.code;
        }

        @Override // com.meituan.banma.matrix.base.event.BaseEvent
        public Map eventParams() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 4004107)) {
                return (Map) PatchProxy.accessDispatch(args, this, redirect, 4004107);
            }
            // A new map is built on each call, so changes a caller makes to it do not reach the
            // event.
            HashMap params = new HashMap();
            // Null or empty fields are left out, so an event with only field2 set to "x" yields
            // the map {field2=x}.
            if (!TextUtils.isEmpty(this.field1)) {
                params.put("field1", this.field1);
            }
            if (!TextUtils.isEmpty(this.field2)) {
                params.put("field2", this.field2);
            }
            if (!TextUtils.isEmpty(this.field3)) {
                params.put("field3", this.field3);
            }
            return params;
        }
    }

    public static class MatrixConfigEvent extends BaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String CLOUD_FEATURE_CONFIG_FETCHED = "cloudFeatureConfigFetched";
        public String eventKey;
        public String extra;

        public MatrixConfigEvent(String eventKey, String extra) {
            Object[] args = {eventKey, extra};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1990830)) {
                PatchProxy.accessDispatch(args, this, redirect, 1990830);
                return;
            }
            this.eventKey = eventKey;
            this.extra = extra;
        }

        /**
         * Only the key is overridden here; eventParams and extra come from BaseEvent.
         */
        @Override // com.meituan.banma.matrix.base.event.BaseEvent
        public String eventKey() {
            return this.eventKey;
        }
    }
}

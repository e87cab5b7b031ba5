/*
 * Holds a two-level switch table read from config: a module page, then a span id, maps to a
 * SpanIdModel carrying enabled, level, message and versions. getSwitchBySpanid is the only lookup
 * into the table.
 */
package com.meituan.android.nom.lyingkit.horn.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

/**
 * 主Horn: 功能开关
 */
@Keep
public final class LyingkitSwitchHornModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, Map<String, SpanIdModel>> data;

    @Keep
    public static final class SpanIdModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled;
        public int level;
        public String message;
        public List<String> versions;
    }

    public SpanIdModel getSwitchBySpanid(String modulePage, String spanId) {
        if (PatchProxy.isSupport(new Object[]{modulePage, spanId}, this, changeQuickRedirect, 16437491)) {
            return (SpanIdModel) PatchProxy.accessDispatch(new Object[]{modulePage, spanId}, this, changeQuickRedirect, 16437491);
        }
        SpanIdModel spanIdModel = null;
        if (data != null) {
            // The first get only guards the second, so the result is null when data is null, when
            // the page is absent or maps to null, or when the span id is absent. For example, with
            // data {home: {a: m}}, the call (home, a) gives m and (home, b) gives null.
            spanIdModel = data.get(modulePage) == null ? null : data.get(modulePage).get(spanId);
        }
        return spanIdModel;
    }

}

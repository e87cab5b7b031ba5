/*
 * Builds the URI strings that open a page by entry and component name, with optional extra query
 * parameters. The two-argument buildUri delegates to the three-argument one with no extras.
 * defaultUri is a separate fixed URI chosen through EnvUtils.
 */
package com.meituan.banma.mrn.component.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MrnUriUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String defaultUri;

    static {
        // Chosen once, when the class is initialized, so a later change in the environment check
        // does not change it.
        defaultUri = EnvUtils.isCrowdsourceEnv() ? "banma://crowdsource/mrn" : "banma://homebrew/mrn";
    }

    public static String buildUri(@NonNull String mrnEntry, @NonNull String mrnComponent) {
        Object[] objArr = {mrnEntry, mrnComponent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13052149)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13052149);
        }
        return buildUri(mrnEntry, mrnComponent, null);
    }

    public static String buildUri(@NonNull String mrnEntry, @NonNull String mrnComponent, @Nullable Map<String, Object> map) {
        Object[] objArr = {mrnEntry, mrnComponent, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6852300)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6852300);
        } else if (!TextUtils.isEmpty(mrnEntry) && !TextUtils.isEmpty(mrnComponent)) {
            // The biz, entry and component parameters always come first, in that order.
            Uri.Builder builder = new Uri.Builder().scheme("terminator").authority("app.example").path("mrn").appendQueryParameter("mrn_biz", "banma").appendQueryParameter("mrn_entry", mrnEntry).appendQueryParameter("mrn_component", mrnComponent);
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Extras follow in the map's iteration order, and String.valueOf turns each
                    // value into text, so null becomes "null". A key that repeats a fixed
                    // parameter is appended again, not replaced. For entry "a", component "b" and
                    // extras {k=1}, the query ends in mrn_entry=a&mrn_component=b&k=1.
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return builder.build().toString();
        } else {
            throw new IllegalArgumentException("传入参数有误！");
        }
    }
}

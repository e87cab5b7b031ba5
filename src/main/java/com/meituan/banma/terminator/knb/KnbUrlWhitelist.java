/*
 * Builds three sets in its constructor from the default com.sankuai.meituan.android.knb.impl.a
 * configuration and returns them from a(), b() and c(). The host set is used as the default gives
 * it. The URL set gets the app's web URL added. The schemes are copied into a new HashSet before
 * the scheme of that URL is added.
 */
package com.meituan.banma.terminator.knb;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.s;

import java.util.HashSet;
import java.util.Set;

public class KnbUrlWhitelist implements s.d {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Set<String> hosts;
    public Set<String> urls;
    public Set<String> schemes;

    public KnbUrlWhitelist() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10434554)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10434554);
            return;
        }
        s.d defaultConfig = new com.sankuai.meituan.android.knb.impl.a();
        this.hosts = defaultConfig.a();
        this.urls = defaultConfig.b();
        // add is called on the set that defaultConfig.b() returned, so that set must accept
        // additions; an unmodifiable set would throw UnsupportedOperationException here.
        this.urls.add("terminator://app.example/web");
        // Schemes go into a fresh HashSet, so adding the extra scheme does not touch the default
        // configuration's set. Uri.parse on the web URL yields the scheme "terminator", and adding
        // it again would be ignored.
        this.schemes = new HashSet<>();
        Set<String> defaultSchemes = defaultConfig.c();
        this.schemes.addAll(defaultSchemes);
        this.schemes.add(Uri.parse("terminator://app.example/web").getScheme());
    }

    @Override
    @NonNull
    public Set<String> a() {
        return this.hosts;
    }

    @Override
    public Set<String> b() {
        return this.urls;
    }

    @Override
    @NonNull
    public Set<String> c() {
        return this.schemes;
    }
}

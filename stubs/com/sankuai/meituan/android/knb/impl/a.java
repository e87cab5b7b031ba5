// Stand-in for the KNB web container SDK: the container's default URL whitelist (no hosts or URLs
// of its own; the web schemes).
package com.sankuai.meituan.android.knb.impl;

import com.sankuai.meituan.android.knb.s;

import java.util.HashSet;
import java.util.Set;

public class a implements s.d {
    @Override
    public Set<String> a() {
        return new HashSet<>();
    }

    @Override
    public Set<String> b() {
        return new HashSet<>();
    }

    @Override
    public Set<String> c() {
        Set<String> schemes = new HashSet<>();
        schemes.add("http");
        schemes.add("https");
        return schemes;
    }
}

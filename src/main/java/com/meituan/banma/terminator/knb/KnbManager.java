/*
 * Holds one eagerly created instance and a setup method. Given a Context, setup first registers,
 * through n.a, an anonymous g subclass built with that context and false, whose a() returns null.
 * It then creates a KnbJsApiAdapter and passes it, with a KnbUrlWhitelist, a KnbDisabledFlag, a
 * KnbConfigProvider and fixed values, to s.a.
 */
package com.meituan.banma.terminator.knb;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.s;
import com.sankuai.titans.adapter.base.g;
import com.sankuai.titans.protocol.utils.n;

public class KnbManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static KnbManager instance = new KnbManager();
    public com.dianping.titansadapter.a adapter;

    public static KnbManager getInstance() {
        return instance;
    }

    public void setup(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16531703)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16531703);
            return;
        }
        n.a(new g(context, false) {
            @Override
            public com.sankuai.titans.protocol.services.c a() {
                return null;
            }
        });
        // The adapter handed to s.a is kept in the adapter field so it stays reachable; calling
        // setup again replaces it with a new instance.
        this.adapter = new KnbJsApiAdapter();
        s.a(context, new KnbUrlWhitelist(), new KnbDisabledFlag(), this.adapter, "15h20", 359, new KnbConfigProvider());
    }
}

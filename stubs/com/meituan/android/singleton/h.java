// Stand-in for the singleton SDK's network singleton (com.meituan.android.singleton.h): it keeps
// the application, the network factory and the app's info provider.
package com.meituan.android.singleton;

import android.content.Context;

import com.sankuai.meituan.kernel.net.a;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

public class h {
    public static Context context;
    public static INetFactoryImpl factory;
    public static a provider;

    public static void a(Context appContext, INetFactoryImpl netFactory, a infoProvider) {
        context = appContext;
        factory = netFactory;
        provider = infoProvider;
    }
}

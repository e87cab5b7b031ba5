// Stand-in for the MSI (unified container API) SDK: a native event source of an API, registered with a
// container's event sink while the page listens.
package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher;

public interface ApiModule {
    void register(Context context, EventDispatcher dispatcher);

    void unregister(Context context);

    void attach(ApiContext service);
}

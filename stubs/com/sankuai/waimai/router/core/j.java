// Stand-in for WMRouter's request (com.sankuai.waimai.router.core.j): the context and uri of one jump.
package com.sankuai.waimai.router.core;

import android.content.Context;

public class j {
    public final Context context;
    public final String uri;

    public j(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }
}

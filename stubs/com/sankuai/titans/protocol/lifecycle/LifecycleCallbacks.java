// Stand-in for the Titans web container (com.sankuai.titans.protocol.lifecycle.LifecycleCallbacks): a page's lifecycle as plugins see it.
package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.adaptor.ViewAdaptor;
import com.sankuai.titans.protocol.context.TitansContext;

public interface LifecycleCallbacks {
    void onCreate(TitansContext context);

    void onCreateWithAdaptor(TitansContext context, ViewAdaptor adaptor);

    void onStart(TitansContext context);

    void onResume(TitansContext context);

    void onPause(TitansContext context);

    void onStop(TitansContext context);

    void onDestroy(TitansContext context);
}

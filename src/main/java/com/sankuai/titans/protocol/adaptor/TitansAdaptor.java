/*
 * Contract a host implements to supply services, web views, page elements, layouts, logging and
 * configuration. canHandle answers, per URL, whether this adaptor accepts it.
 */
package com.sankuai.titans.protocol.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.titans.protocol.services.ServiceHub;
import com.sankuai.titans.protocol.webcompat.WebCompatView;
import com.sankuai.titans.protocol.webcompat.elements.ElementFactory;
import com.sankuai.titans.protocol.webcompat.elements.LayoutFactory;

public interface TitansAdaptor {

    /**
     * Marked non-null, so an implementation must always return a hub.
     */
    @NonNull
    ServiceHub getServices();

    WebCompatView createWebView(Context context, String url);

    ElementFactory createElements(Context context);

    boolean canHandle(String url);

    LayoutFactory getLayoutFactory();

    Logger getLogger();

    ProtocolConfig getConfig();
}

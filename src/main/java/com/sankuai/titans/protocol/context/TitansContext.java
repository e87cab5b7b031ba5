/*
 * Page-level hub giving access to the hosting Activity, JavaScript evaluation with a result
 * callback, services, configuration, and adding and removing context listeners.
 */
package com.sankuai.titans.protocol.context;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.sankuai.titans.protocol.services.TitansService;
import com.sankuai.titans.protocol.utils.ContextListener;

public interface TitansContext {

    Activity getActivity();

    void evaluateJs(String jsCode, ValueCallback<String> resultCallback);

    TitansService getServices();

    ContextConfig getConfig();

    void addListener(ContextListener listener);

    void removeListener(ContextListener listener);

}

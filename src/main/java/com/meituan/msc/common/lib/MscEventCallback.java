/*
 * Callback that receives an event listener together with a map of event parameters.
 */
package com.meituan.msc.common.lib;

import java.util.Map;

/**
 * Description: 事件回调
 */
public interface MscEventCallback {
    void onResult(MscEventListener event, Map<String,Object> eventParams);
}

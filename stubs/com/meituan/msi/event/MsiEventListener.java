// Stand-in for the MSI (unified container API) SDK: a native listener of an event that a page sends.
package com.meituan.msi.event;

import com.google.gson.JsonObject;

public interface MsiEventListener {
    void onEvent(String eventName, String scope, JsonObject data, String fromModule);
}

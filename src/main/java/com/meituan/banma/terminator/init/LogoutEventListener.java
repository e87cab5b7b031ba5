/*
 * Stateless singleton that ImInitializer registers for the logout event; every onEvent call is
 * passed unchanged to ImInitializer.dispatchLogoutEvent.
 */
package com.meituan.banma.terminator.init;

import com.google.gson.JsonObject;

public class LogoutEventListener implements com.meituan.msi.event.MsiEventListener {
    public static final LogoutEventListener instance = new LogoutEventListener();

    @Override
    public void onEvent(String eventName, String scope, JsonObject data, String fromModule) {
        com.meituan.banma.terminator.init.ImInitializer.dispatchLogoutEvent(eventName, scope, data, fromModule);
    }
}

/*
 * Stateless singleton that ImInitializer registers for the login event; every onEvent call is
 * passed unchanged to ImInitializer.dispatchLoginEvent.
 */
package com.meituan.banma.terminator.init;

import com.google.gson.JsonObject;

public class LoginEventListener implements com.meituan.msi.event.MsiEventListener {
    public static final LoginEventListener instance = new LoginEventListener();

    @Override
    public void onEvent(String eventName, String scope, JsonObject data, String fromModule) {
        com.meituan.banma.terminator.init.ImInitializer.dispatchLoginEvent(eventName, scope, data, fromModule);
    }
}

// Stand-in for React Native (com.facebook.react.bridge.Callback): a JS function a module method answers through.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}

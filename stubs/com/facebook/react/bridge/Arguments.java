// Stand-in for React Native (com.facebook.react.bridge.Arguments): makes the maps and arrays handed to JS.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}

// Stand-in for React Native (com.facebook.react.bridge.ReadableArray): a JS array handed to Java.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();


    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    ReadableType getType(int index);

    java.util.ArrayList<Object> toArrayList();
}

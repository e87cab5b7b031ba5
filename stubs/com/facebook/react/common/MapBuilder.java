// Stand-in for React Native's MapBuilder (com.facebook.react.common.MapBuilder): builds a HashMap of the given pairs.
package com.facebook.react.common;

import java.util.HashMap;

public class MapBuilder {
    public static <K, V> HashMap<K, V> of(K k1, V v1, K k2, V v2) {
        HashMap<K, V> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}

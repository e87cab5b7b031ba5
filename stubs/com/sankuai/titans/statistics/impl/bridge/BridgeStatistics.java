// Stand-in for the Titans statistics SDK (com.sankuai.titans.statistics.impl.bridge.BridgeStatistics): the
// statistics of bridge messages, kept in memory (no statistics service here): every message with its
// source, and the messages no handler took with their page url.
package com.sankuai.titans.statistics.impl.bridge;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeStatistics {
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    public static final List<String> unhandled = new CopyOnWriteArrayList<>();

    public static void onBridgeMessage(String message, String source) {
        messages.add(source + " " + message);
    }

    public static void onUnhandledMessage(String url, String message, JSONObject reportInfo) {
        unhandled.add(url + " " + message);
    }
}

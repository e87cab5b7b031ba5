// Stand-in for the Titans statistics SDK (com.sankuai.titans.statistics.impl.bridge.BridgeMessage): a
// statistics record of a page message that is no bridge call (its text).
package com.sankuai.titans.statistics.impl.bridge;

public class BridgeMessage {
    public final String message;

    private BridgeMessage(String message) {
        this.message = message;
    }

    public static BridgeMessage parse(String message) {
        return new BridgeMessage(message);
    }

    @Override
    public String toString() {
        return "bridge message " + message;
    }
}

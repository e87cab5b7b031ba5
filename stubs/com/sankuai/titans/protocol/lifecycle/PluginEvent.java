// Stand-in for the Titans web container (com.sankuai.titans.protocol.lifecycle.PluginEvent): the page events a plugin can ask for; no value is named.
package com.sankuai.titans.protocol.lifecycle;

public class PluginEvent {
    public enum EventType2 {
    }
}

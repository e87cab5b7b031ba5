/*
 * Data holder for a strategy request: an event name, a session id, an event time, and two open
 * maps for content and extra data, all kept in public fields.
 */
package com.meituan.banma.matrix.strategy;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class Request {
    public String event;
    public String sessionId;
    public long eventTime;
    public Map<String, Object> content;
    public Map<String, Object> ext;

    /**
     * Stores the passed maps by reference, with no copying or null checks.
     */
    public Request(String event,
                   String sessionId,
                   long eventTime,
                   Map<String, Object> content,
                   Map<String, Object> ext) {
        this.event = event;
        this.sessionId = sessionId;
        this.eventTime = eventTime;
        this.content = content;
        this.ext = ext;
    }
}

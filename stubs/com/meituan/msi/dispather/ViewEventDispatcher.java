// Stand-in for the MSI (unified container API) SDK: the event sink of one component view drawn over
// a web page; its events go to the container's sink with the page id the view was inserted with.
package com.meituan.msi.dispather;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

public class ViewEventDispatcher implements EventDispatcher {
    private final EventDispatcher dispatcher;
    private final JsonObject viewParams;

    public ViewEventDispatcher(EventDispatcher dispatcher, JsonObject viewParams) {
        this.dispatcher = dispatcher;
        this.viewParams = viewParams;
    }

    @Override
    public void dispatch(EventType eventType, String event, String args, BroadcastEvent broadcastEvent) {
        dispatcher.dispatch(eventType, event, args, broadcastEvent);
    }

    @Override
    public void dispatchInner(String event, String args) {
        dispatcher.dispatchInner(event, args);
    }

    @Override
    public void dispatchEvent(String event, Object data) {
        JsonElement json = new Gson().toJsonTree(data);
        if (json.isJsonObject() && viewParams != null && viewParams.has("pageId")) {
            json.getAsJsonObject().add("pageId", viewParams.get("pageId"));
        }
        dispatcher.dispatchInner(event, json.toString());
    }
}

// Stand-in for the MSI (unified container API) SDK: one call, its data being the JSON
// {"name": api, "scope": scope, "args": {...}}.
package com.meituan.msi.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ApiRequest {
    private long timeStamp;
    private String requestData;
    private JsonObject parsed;

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getRequestData() {
        return requestData;
    }

    private JsonObject json() {
        if (parsed == null) {
            JsonElement element = requestData == null ? null : new JsonParser().parse(requestData);
            parsed = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
        return parsed;
    }

    public String getName() {
        return json().has("name") ? json().get("name").getAsString() : null;
    }

    public String getScope() {
        return json().has("scope") ? json().get("scope").getAsString() : "";
    }

    /** The page or bundle the call comes from ("referrer"). */
    public String getReferrer() {
        return json().has("referrer") ? json().get("referrer").getAsString() : null;
    }

    /** The container kind the call comes from ("source"). */
    public String getSource() {
        return json().has("source") ? json().get("source").getAsString() : null;
    }

    public JsonElement getArgs() {
        return json().get("args");
    }

    public static class Builder {
        private final ApiRequest request = new ApiRequest();

        public Builder timeStamp(long value) {
            request.timeStamp = value;
            return this;
        }

        public Builder requestData(String value) {
            request.requestData = value;
            return this;
        }

        public ApiRequest build() {
            return request;
        }
    }
}

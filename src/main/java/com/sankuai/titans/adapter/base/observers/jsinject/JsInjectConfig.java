/*
 * Holds the script-injection config read from JSON: an on/off switch and the list of script
 * addresses to inject into pages.
 */
package com.sankuai.titans.adapter.base.observers.jsinject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsInjectConfig {
    @Expose
    @SerializedName("enable")
    public boolean enable;
    @Expose
    @SerializedName("scriptList")
    public List<String> scriptList;
}

/*
 * Inject section: a "debug" string list plus two untyped lists, "patches" and "debugJsInjectList";
 * because their element type is Object, Gson fills them with its generic maps, lists and
 * primitives.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class InjectConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("debug")
    public List<String> debug;
    @Expose
    @SerializedName("patches")
    public List<Object> patches;
    //js在线调试配置
    @Expose
    @SerializedName("debugJsInjectList")
    public List<Object> debugJsInjectList;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10002542)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10002542);
        }
        // Prints all three lists under the label "Inject".
        return "Inject{" +
                "debug=" + debug +
                ", patches=" + patches +
                ", debugJsInjectList=" + debugJsInjectList +
                '}';
    }
}

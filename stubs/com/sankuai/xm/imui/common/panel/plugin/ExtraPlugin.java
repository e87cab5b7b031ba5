// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the extra-area plugin (holds more plugins).
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ExtraPlugin extends Plugin {
    public ExtraPlugin(Context context) {
        super(context);
    }

    public ExtraPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private final java.util.List<Plugin> plugins = new java.util.ArrayList<>();

    /** The plugins of the extra area. */
    public void setPlugins(java.util.List<Plugin> list) {
        plugins.clear();
        plugins.addAll(list);
    }

    public java.util.List<Plugin> getPlugins() { return plugins; }
}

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
    /** The extra area: the plugins in a row, shown while this plugin is open. */
    private android.widget.LinearLayout row;

    private android.widget.LinearLayout row() {
        if (row == null) {
            row = new android.widget.LinearLayout(getContext());
        }
        return row;
    }

    /** The plugins of the extra area. */
    public void setPlugins(java.util.List<Plugin> list) {
        row().removeAllViews();
        for (Plugin plugin : list) {
            row().addView(plugin);
        }
    }

    @Override
    public View onCreateOptionView(android.view.LayoutInflater inflater, android.view.ViewGroup optionLayout) {
        return row();
    }
}

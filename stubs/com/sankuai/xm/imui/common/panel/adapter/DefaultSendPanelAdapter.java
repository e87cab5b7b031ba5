// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the default send panel: it inflates
// the input bar layout and passes the plugins' events to onPluginEvent.
package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.common.panel.plugin.Plugin;

public class DefaultSendPanelAdapter implements ISendPanelAdapter {
    public View createView(Context context, ViewGroup parent) {
        View panel = LayoutInflater.from(context).inflate(getInputBarLayout(context), parent, false);
        bind(panel);
        return panel;
    }

    private void bind(View view) {
        if (view instanceof Plugin) {
            ((Plugin) view).setPanelAdapter(this);
            ((Plugin) view).createOptionView();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    public int getInputBarLayout(Context context) {
        return 0;
    }

    /** A plugin's event; true when handled. */
    public boolean onPluginEvent(Plugin plugin, int type, Object data) {
        return false;
    }

    public void destroy() {
    }
}

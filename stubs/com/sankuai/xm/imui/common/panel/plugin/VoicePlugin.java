// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the voice plugin.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VoicePlugin extends Plugin {
    public VoicePlugin(Context context) {
        super(context);
    }

    public VoicePlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoicePlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private boolean reverse;

    /** Puts the voice button on the other side of the input. */
    public void setReverse(boolean reverse) { this.reverse = reverse; }
}

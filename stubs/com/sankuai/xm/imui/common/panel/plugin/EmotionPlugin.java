// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the emoji plugin.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EmotionPlugin extends Plugin {
    public EmotionPlugin(Context context) {
        super(context);
    }

    public EmotionPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

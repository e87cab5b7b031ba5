// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the video plugin.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoPlugin extends Plugin {
    public VideoPlugin(Context context) {
        super(context);
    }

    public VideoPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

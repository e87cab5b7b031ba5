// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the camera plugin.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraPlugin extends Plugin {
    public CameraPlugin(Context context) {
        super(context);
    }

    public CameraPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

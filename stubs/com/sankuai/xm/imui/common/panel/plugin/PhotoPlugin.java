// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the album plugin.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PhotoPlugin extends Plugin {
    public PhotoPlugin(Context context) {
        super(context);
    }

    public PhotoPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for the Titans/KNB web container (com.dianping.titans.widget.BaseTitleBar): the title bar view of a web page.
package com.dianping.titans.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.dianping.titans.ui.TitleBar;

public class BaseTitleBar extends LinearLayout implements TitleBar {
    public BaseTitleBar(Context context) {
        super(context);
    }
}

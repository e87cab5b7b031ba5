// Stand-in for the Titans/KNB web container (com.dianping.titans.widget.titlebar.IconDrawableProvider): gives
// the title bar the drawable of a named icon (null: the bar's own).
package com.dianping.titans.widget.titlebar;

import android.graphics.drawable.Drawable;

public interface IconDrawableProvider {
    Drawable getDrawable2(String name);
}

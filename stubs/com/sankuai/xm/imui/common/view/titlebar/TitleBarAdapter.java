// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the session screen's title bar slot.
package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.theme.Theme;

public interface TitleBarAdapter {
    void onAttach(Activity activity);

    View createView(Context context, ViewGroup parent);

    void onTitleTextChanged(String title);

    void onUnreadCountChanged(int count);

    void onDetach();

    void onThemeChanged(Theme theme);
}

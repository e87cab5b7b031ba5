// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: what every message view asks.
package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.imui.session.entity.b;

import java.util.Map;
import java.util.Set;

public interface ICommonAdapter {
    int getBottomSideLayout(Context context, b message);

    int getInnerSideLayout(Context context, b message);

    boolean onLongClick(View view, b message);

    int getBackgroundResource(b message);

    boolean onTextLinkClick(View view, String url);

    Set<String> getTextLinkSchema();

    /** The long-press menu items (id to label). */
    Map<Integer, String> a(b message);
}

// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the default message view answers.
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.imui.session.entity.b;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommonAdapter implements ICommonAdapter, com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter {
    public int getBottomSideLayout(Context context, b message) { return 0; }
    public int getInnerSideLayout(Context context, b message) { return 0; }
    public boolean onLongClick(View view, b message) { return false; }
    public int getBackgroundResource(b message) { return 0; }
    /** Message status is shown; a click on it does nothing here (no read list without an IM server). */
    public int getMsgStatusVisibility(b message) { return android.view.View.VISIBLE; }
    public void onMsgStatusClick(View view, b message) { }
    public boolean onTextLinkClick(View view, String url) { return false; }
    public Set<String> getTextLinkSchema() { return new HashSet<>(); }

    /** Copy (1), forward (2), delete (3), recall (4). */
    public Map<Integer, String> a(b message) {
        Map<Integer, String> items = new HashMap<>();
        items.put(1, "复制");
        items.put(2, "转发");
        items.put(3, "删除");
        items.put(4, "撤回");
        return items;
    }
}

// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the message status (receipt) shown beside a message.
package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.b;

public interface ICommonStatusAdapter {
    /** View.VISIBLE to show the status of the message. */
    int getMsgStatusVisibility(b message);

    void onMsgStatusClick(View view, b message);
}

// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the adapters of the message views.
package com.sankuai.xm.imui.session.view.adapter;

public interface IMsgViewAdapter {
    ICommonAdapter getCommonAdapter();

    IExtraAdapter getExtraAdapter(int extendType);
}

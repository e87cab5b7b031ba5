// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the adapter of an extended message type.
package com.sankuai.xm.imui.session.view.adapter;

public interface IExtraAdapter {
}

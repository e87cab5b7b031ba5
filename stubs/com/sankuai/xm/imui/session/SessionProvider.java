// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: makes the screen's fragment.
package com.sankuai.xm.imui.session;

public interface SessionProvider {
    SessionFragment createSessionFragment();
}

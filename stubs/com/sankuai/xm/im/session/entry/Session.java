// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: one chat session of the session list.
package com.sankuai.xm.im.session.entry;

public class Session {
}

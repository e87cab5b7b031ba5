// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: group data of a session.
package com.sankuai.xm.group;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;

public interface GroupService {
    void getGroupAnnouncement(SessionId sessionId, boolean fromServer, Callback<GroupAnnouncement> callback);
}

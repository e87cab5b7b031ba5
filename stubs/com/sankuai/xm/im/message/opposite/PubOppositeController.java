// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: public-account read receipts.
package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.im.session.SessionId;

public class PubOppositeController {
    public interface PubOppositeChangeListener {
        void onOppositeChanged(SessionId sessionId, long gmtLast, long gmtOpposite);

        void onOppositeConfigChanged();
    }
}

// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: one-to-one read receipts.
package com.sankuai.xm.im.message.opposite;

import java.util.List;

public class OppositeController {
    public interface OnOppositeChangeListener {
        void onOppositeChanged(List<Long> unreadMsgIds, List<Long> readMsgIds);

        void onOppositeConfigChanged();
    }
}

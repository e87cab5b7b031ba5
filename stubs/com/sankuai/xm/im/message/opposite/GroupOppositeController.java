// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: group read receipts.
package com.sankuai.xm.im.message.opposite;

import java.util.List;

public class GroupOppositeController {
    public interface OnGroupOppositeChangeListener {
        void onReceiveOppositeInfo(List<OppositeInfo> list);

        void onSendOppositeRes(int status, List<Long> messageIds);

        void onOppositeConfigChanged();
    }

    /** A message's read state. */
    public static class OppositeInfo {
        private long msgId;
        private int status;

        public long getMsgId() { return msgId; }
        public int getStatus() { return status; }
        public void setMsgId(long msgId) { this.msgId = msgId; }
        public void setStatus(int status) { this.status = status; }
    }
}

// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: message-property changes.
package com.sankuai.xm.im.message.api;

import com.sankuai.xm.im.message.bean.MsgAddition;

import java.util.List;

public class MsgAdditionApi {
    public interface AdditionChangeListener {
        void onAdditionChange(int source, List<MsgAddition> list);
    }
}

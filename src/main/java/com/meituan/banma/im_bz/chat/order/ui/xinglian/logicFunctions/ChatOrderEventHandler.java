/*
 * Callback contract for acting on a chat order event handler bean.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions;

import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.ChatOrderDisplayInfo;

public interface ChatOrderEventHandler {

    void handle(ChatOrderDisplayInfo.EventHandlerBean eventHandler);
}

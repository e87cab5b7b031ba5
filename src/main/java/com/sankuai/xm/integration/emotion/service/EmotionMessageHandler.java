/*
 * For text messages only, looks up a count string from the EmotionService held by ServiceManager,
 * keyed by the message uuid and text, and writes that string back through updateEmotionInfo. Any
 * other message type, a missing service or an empty lookup result ends the handling with no
 * update.
 */
package com.sankuai.xm.integration.emotion.service;

import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.im.message.MessageHandler;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.ui.service.EmotionService;

public class EmotionMessageHandler extends BaseService implements
		MessageHandler {
	@Override
	public boolean canHandle(IMMessage msg) {
		return msg instanceof TextMessage;
	}

	@Override
	public void handle(IMMessage msg) {
		// This repeats the canHandle test, so the cast below cannot fail even when a caller skips
		// canHandle.
		if (!(msg instanceof TextMessage)) {
			return;
		}

		TextMessage textMsg = (TextMessage) msg;
		EmotionService service = ServiceManager
				.getService(EmotionService.class);
		if (service == null) {
			return;
		}

		// The lookup and the update pass the same value 4, so the two calls must be changed
		// together.
		String countInfo = service.getEmotionInfo(textMsg.getMsgUuid(), textMsg.getText(), 4);
		if (StringUtils.isEmpty(countInfo)) {
			return;
		}

		service.updateEmotionInfo(textMsg.getMsgUuid(), textMsg.getText(), 4, countInfo, null);
	}
}

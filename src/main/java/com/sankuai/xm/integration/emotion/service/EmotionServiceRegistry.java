/*
 * Registers one creator that builds an EmotionServiceImpl under EmotionService and one that builds
 * an EmotionMessageHandler under MessageHandler. The handler creator also reports whether it is
 * available, based on the IMClient uid.
 */
package com.sankuai.xm.integration.emotion.service;

import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageHandler;
import com.sankuai.xm.ui.service.EmotionService;

public final class EmotionServiceRegistry extends AbstractServiceRegistry {

	@Override
	public void registerServices() {
		register(EmotionService.class, new AbstractServiceRegistry.ServiceCreator<EmotionServiceImpl>() {

			@Override
			public EmotionServiceImpl create() {
				return new EmotionServiceImpl();
			}
		});
		// EmotionMessageHandler gets EmotionService through ServiceManager, and its handle method
		// does nothing while that service is missing.
		register(MessageHandler.class, new AbstractServiceRegistry.ServiceCreator<EmotionMessageHandler>() {

			// the handler is only available while a uid is set
			@Override
			public boolean isAvailable() {
				// A uid of 0 counts as unset.
				return IMClient.getInstance().getUid() != 0;
			}

			@Override
			public EmotionMessageHandler create() {
				return new EmotionMessageHandler();
			}
		});
	}
}

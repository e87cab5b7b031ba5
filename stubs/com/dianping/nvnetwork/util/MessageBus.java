// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork.util;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** The SDK's in-process message bus: posts go to every current subscriber. */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(Object message) {
        bus.onNext(message);
    }
}

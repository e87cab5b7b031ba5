// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a listener of one kind of SDK event.
package com.sankuai.xm.base.callback;

public interface EventListener<T> {
    boolean onEvent(T data);
}

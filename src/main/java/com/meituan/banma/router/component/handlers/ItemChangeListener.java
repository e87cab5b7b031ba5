/*
 * Listener told which string item was added or removed.
 */
package com.meituan.banma.router.component.handlers;

public interface ItemChangeListener {
    void onItemAdded(String item);

    void onItemRemoved(String item);
}

/*
 * Holds bus event types for dialogs; DismissEvent carries only the hash of the page whose dialogs
 * close.
 */
package com.meituan.banma.base.common.ui.dialog;

/**
 * 对话框相关的总线事件
 */
public class DialogEvents {

    /**
     * 页面销毁时发出，关闭由该页面（contextHash 为其 hashCode）创建的对话框
     */
    public static class DismissEvent {
        public int contextHash;

        public DismissEvent(int contextHash) {
            this.contextHash = contextHash;
        }
    }
}

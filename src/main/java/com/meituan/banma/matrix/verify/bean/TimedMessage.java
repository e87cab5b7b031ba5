/*
 * Pairs a message string with a long timestamp; it has no logic.
 */
package com.meituan.banma.matrix.verify.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class TimedMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    public long timestamp;
}

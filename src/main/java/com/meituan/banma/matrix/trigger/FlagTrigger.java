/*
 * Trigger subtype that declares nothing beyond its static changeQuickRedirect field.
 */
package com.meituan.banma.matrix.trigger;

import com.meituan.robust.ChangeQuickRedirect;

public class FlagTrigger extends Trigger {
    public static ChangeQuickRedirect changeQuickRedirect;
}

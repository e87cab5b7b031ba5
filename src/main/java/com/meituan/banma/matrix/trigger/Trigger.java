/*
 * Abstract root of the trigger types; it declares no methods and only a static changeQuickRedirect
 * field.
 */
package com.meituan.banma.matrix.trigger;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Trigger {
    public static ChangeQuickRedirect changeQuickRedirect;
}

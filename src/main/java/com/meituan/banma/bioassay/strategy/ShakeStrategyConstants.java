/*
 * Holds one static, mutable five-entry int array shared by every subclass.
 */
package com.meituan.banma.bioassay.strategy;

import com.meituan.robust.ChangeQuickRedirect;

public class ShakeStrategyConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int[] shakePattern = {0, 0, 0, 1, 1};
}

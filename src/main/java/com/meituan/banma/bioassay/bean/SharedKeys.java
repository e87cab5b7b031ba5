/*
 * Four static strings shared across the whole process; each is null until some code assigns it.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class SharedKeys {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String keyFour;
    public static String keyOne;
    public static String keyThree;
    public static String keyTwo;
}

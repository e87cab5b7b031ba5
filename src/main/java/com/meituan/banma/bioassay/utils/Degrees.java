/*
 * Holds DegreeUnits, an annotation type with no members that is kept only in source and dropped at
 * compile time.
 */
package com.meituan.banma.bioassay.utils;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Degrees {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DegreeUnits {
    }
}

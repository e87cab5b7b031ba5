/*
 * Holds ROUTETYPE, a member-less annotation retained only at source level.
 */
package com.meituan.banma.router.base.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SchemePageType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ROUTETYPE {
    }
}

// Stand-in for the MSI (unified container API) SDK: a request field MSI checks before the call
// (required: not null; in: one of these values; min: a number not below it).
package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MsiParamChecker {
    boolean required() default false;

    String[] in() default {};

    long min() default Long.MIN_VALUE;
}

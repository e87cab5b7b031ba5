// Stand-in for the MSI (unified container API) SDK: marks a method as the MSI API "name" in "scope".
package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiMethod {
    String name();

    String scope() default "";

    Class<?> request() default Object.class;

    Class<?> response() default Object.class;

    /** The call is to run on the main thread (the portal stand-in runs each call where it is made). */
    boolean onUiThread() default false;
}

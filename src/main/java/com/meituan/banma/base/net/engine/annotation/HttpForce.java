/*
 * Runtime marker for methods with no values, so its mere presence on a method is the whole signal.
 */
package com.meituan.banma.base.net.engine.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpForce {
}

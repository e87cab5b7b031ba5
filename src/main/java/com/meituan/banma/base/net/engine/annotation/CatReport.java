/*
 * Runtime marker for methods that carries one boolean flag, true unless the annotated method sets
 * it otherwise.
 */
package com.meituan.banma.base.net.engine.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CatReport {
   //默认是true，默认将请求结果上报Cat
    boolean value() default true;
}

/*
 * Runtime marker for methods with a required boolean; having no default, every use must state true
 * or false.
 */
package com.meituan.banma.base.net.engine.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Signature {
    //true代表携带签名，false代表不携带签名。
    boolean value();
}

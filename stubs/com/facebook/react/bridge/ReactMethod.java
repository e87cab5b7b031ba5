// Stand-in for React Native (com.facebook.react.bridge.ReactMethod): marks a module method callable from JS.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
    /** JS waits for the method's return value. */
    boolean isBlockingSynchronousMethod() default false;
}

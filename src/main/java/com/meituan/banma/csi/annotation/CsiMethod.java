package com.meituan.banma.csi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记可被 CSI 调用的方法。name 为空时用 Java 方法名；runOnUiThread 决定在 UI 线程还是后台线程执行。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CsiMethod {
    String name() default "";

    boolean runOnUiThread() default true;
}

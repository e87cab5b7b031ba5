package com.meituan.banma.csi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CSI 方法参数：name 为请求 body 中的键，defaultValue 为 JSON 文本，按参数类型解析。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CsiParam {
    String name();

    String defaultValue() default "";
}

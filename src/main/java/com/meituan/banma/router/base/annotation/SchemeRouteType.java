/*
 * Field annotation carrying a required int route type, kept in the class file and visible at run
 * time.
 */
package com.meituan.banma.router.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由定义字段上的注解，由SchemeDefineInitializer在运行时读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SchemeRouteType {
    int value();
}

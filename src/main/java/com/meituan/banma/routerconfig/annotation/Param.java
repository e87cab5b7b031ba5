/*
 * CLASS retention keeps it in class files but hides it from runtime reflection. ParamType names
 * seven primitive kinds.
 */
package com.meituan.banma.routerconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路由参数声明；生成的路由表以ParamInfo记录参数名、类型和是否必传
 */
@Retention(RetentionPolicy.CLASS)
public @interface Param {

    enum ParamType {
        Int, Float, Double, Boolean, Long, Byte, Short
    }
}

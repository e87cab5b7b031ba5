package com.meituan.banma.sceneprocessor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接收场景配置的字段，其绑定类 ${Model}$$Bind 把配置更新写入该字段
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface SceneBind {
}

/*
 * Declares an annotation for plugin classes giving a name, a version and the plugin event types to
 * listen for. Runtime retention lets it be read by reflection, and it may be placed only on types.
 */
package com.sankuai.titans.protocol.lifecycle.annotation;

import com.sankuai.titans.protocol.lifecycle.PluginEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 Titans 插件, 声明名称、版本及监听的事件
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TitansPlugin {
    String name();

    String version();

    PluginEvent.EventType2[] events();
}

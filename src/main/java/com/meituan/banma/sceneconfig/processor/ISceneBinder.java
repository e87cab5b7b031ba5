package com.meituan.banma.sceneconfig.processor;

/**
 * 场景配置绑定类（${Model}$$SceneConfigBind）实现的标记接口，由 SceneConfigBinder 按类名反射构造
 */
public interface ISceneBinder {
}

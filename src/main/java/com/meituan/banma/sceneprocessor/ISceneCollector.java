package com.meituan.banma.sceneprocessor;

/**
 * 场景收集类（com.meituan.banma.scenescanner.${module}$$SceneCollector）实现的标记接口，
 * 由静态方法 getSceneClassList() 给出本模块的 @Scene 配置类
 */
public interface ISceneCollector {
}

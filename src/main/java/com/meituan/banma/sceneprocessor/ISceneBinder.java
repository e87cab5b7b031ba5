package com.meituan.banma.sceneprocessor;

/**
 * 场景绑定类（${Model}$$Bind）实现的标记接口
 */
public interface ISceneBinder {
}

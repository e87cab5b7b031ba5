/*
 * Abstract parent for the collection configs below; it adds only a static patch hook field to
 * BaseSceneConfig2.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 采集相关的配置的基类
 */
public abstract class BaseCollectConfig extends BaseSceneConfig2 {
    public static ChangeQuickRedirect changeQuickRedirect;
}

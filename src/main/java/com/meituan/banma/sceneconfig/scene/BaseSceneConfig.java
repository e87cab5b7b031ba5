/*
 * Base for scene configuration beans: subclasses declare non-static fields with default values and
 * supply a scene name. read() fills those fields in place through the ConfigReader returned by
 * createReader. Each instance owns a BehaviorSubject that carries the bean to subscribers, and
 * when useCached() is true it is seeded with the bean itself so a new subscriber receives it at
 * once.
 */
package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.sceneconfig.reader.ConfigFieldReader;
import com.meituan.banma.sceneconfig.reader.ConfigReader;
import com.meituan.banma.sceneconfig.reader.FieldsReader;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

public abstract class BaseSceneConfig extends BaseBean {

    public static final String TAG = "BaseSceneConfig";

    //是否使用缓存的配置值（return true，为配置bean初始化缓存的值，return false，只使用代码中写死的默认值）
    public boolean useCached() {
        return true;
    }

    /**
     * 是否需要通知其它进程数据变了 （默认需要）
     */
    public boolean needMultiProcessNotify() {
        return true;
    }

    /**
     * transient keeps the reader out of Java serialisation of the bean.
     */
    public transient ConfigReader mReader;

    public BaseSceneConfig() {
        // useCached() and createReader() run inside this constructor, before subclass field
        // initialisers, so overrides must not rely on subclass state.
        mSceneConfigBehavior = useCached() ? BehaviorSubject.create(this) : BehaviorSubject.<BaseSceneConfig>create();
        mSceneConfigBehavior.observeOn(AndroidSchedulers.mainThread());
        mReader = createReader();
    }

    @NonNull
    public ConfigReader createReader() {
        return new FieldsReader(new ConfigFieldReader());
    }

    public transient BehaviorSubject<BaseSceneConfig> mSceneConfigBehavior;

    /**
     * 实现此方法，提供配置的场景名称
     */
    @NonNull
    public abstract String getSceneName();

    /**
     * Reads only when useCached() is true; otherwise fields keep their code defaults until read()
     * is called. Returns the instance for chaining.
     */
    public BaseSceneConfig init() {
        if (useCached()) {
            // 直接读一次，从缓存中取值，或直接写死的值
            read();
        }
        return this;
    }

    /**
     * 读取配置数据，并更新内存对象
     * <p>
     * 规约：所有配置bean的字段，全部是非静态的
     */
    public void read() {
        mReader.read(this);
    }

    public @NonNull BehaviorSubject<BaseSceneConfig> getSceneConfigBehavior() {
        return mSceneConfigBehavior;
    }

}

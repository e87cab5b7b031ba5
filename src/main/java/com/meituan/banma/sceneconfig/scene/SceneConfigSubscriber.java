/*
 * Rx subscriber that writes each received scene config bean into a named field of a target object
 * by reflection. The target is held weakly, so an emission arriving after the target is collected
 * is only logged and dropped, and the checks in applyConfig run before any assignment.
 */
package com.meituan.banma.sceneconfig.scene;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ReflectUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import rx.Subscriber;

public class SceneConfigSubscriber<T extends BaseSceneConfig> extends Subscriber {

    public WeakReference<Object> targetRef;
    public Field field;

    public SceneConfigSubscriber(Object target, String fieldName) {
        targetRef = new WeakReference<Object>(target);
        // The field is resolved once here; its declared type is compared later against each bean's
        // exact class.
        field = ReflectUtil.getDeclaredField2(target, fieldName);//成员变量
    }

    @Override
    public void onNext(Object object) {
        // T erases to BaseSceneConfig, so this cast checks only that bound; the exact type is
        // checked in applyConfig.
        applyConfig((T) object);
    }

    public void applyConfig(T config) {
        Object target = targetRef.get();
        if (target == null) {
            Logger2.debug("SceneConfigSubscriber", "config logic released");
            return;
        }
        if (config == null) {
            Logger2.debug("SceneConfigSubscriber", "config went wrong");
            return;
        }
        // Exact class equality rather than assignability: a field declared as a parent config type
        // rejects a subclass bean.
        if (config.getClass() != field.getType()) {
            Logger2.debug("SceneConfigSubscriber", "config type wrong");
            return;
        }
        ReflectUtil.setFieldValue(target, field, config);

        Logger2.debug("SceneConfigSubscriber", target.getClass().getSimpleName() + "." + field.getName() + " get new value");
    }


    @Override
    public void onCompleted() {
        Logger2.debug("SceneConfigSubscriber", "config subscribe completed");
    }

    @Override
    public void onError(Throwable e) {
        Logger2.error("SceneConfigSubscriber", e.toString());
    }
}

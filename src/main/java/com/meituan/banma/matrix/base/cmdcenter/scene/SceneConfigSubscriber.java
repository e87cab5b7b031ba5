/*
 * Pushes configuration objects arriving on an RxJava stream into one field of a target object by
 * reflection. The constructor looks up the field once and holds the target only weakly. Each
 * onNext item then goes through applyValue, which writes it into the field only when the target is
 * still alive, the item is non-null and its runtime class equals the field's declared type.
 * Completion and errors are only logged, so the field keeps its last accepted value.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import rx.Subscriber;

public class SceneConfigSubscriber<T extends BaseSceneConfig2> extends Subscriber {
    private static final String TAG = "SceneConfigSubscriber";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so that subscribing never keeps the target alive; once it is collected, later values
     * are logged and dropped.
     */
    public WeakReference<Object> targetRef;
    public Field field;

    public SceneConfigSubscriber(Object targetRef, String fieldName) {
        Object[] objArr = {targetRef, fieldName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method id, the call is handed to it and the
        // normal body is skipped; every method in these files starts with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4735014)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4735014);
            return;
        }
        this.targetRef = new WeakReference<>(targetRef);
        this.field = ReflectUtils.findDeclaredField(targetRef, fieldName);
    }

    @Override
    public void onNext(Object t) {
        // Each item must be a BaseSceneConfig2; anything else fails this cast with a
        // ClassCastException before applyValue runs.
        applyValue((T) (BaseSceneConfig2) t);
    }

    public void applyValue(T object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12820432)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12820432);
            return;
        }
        Object obj = this.targetRef.get();
        if (obj == null) {
            Logger2.info(TAG, "cmd center config logic released");
        } else if (object == null) {
            Logger2.info(TAG, "cmd center config went wrong");
        } else if (object.getClass() != this.field.getType()) {
            Logger2.info(TAG, "cmd center config type wrong");
        } else {
            ReflectUtils.setObjectField(obj, this.field, object);
            Logger2.info(TAG, obj.getClass().getSimpleName() + "." + this.field.getName() + " get new value");
        }
    }

    @Override
    public void onCompleted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4637446)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4637446);
        } else {
            Logger2.info(TAG, "cmd center config subscribe completed");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7551371)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7551371);
        } else {
            Logger2.error(TAG, throwable.toString());
        }
    }
}

package com.meituan.banma.matrix.base.cmdcenter.util;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds and runs the generated binding class for an object. Constructors found are kept per target
 * class in bindingCache.
 */
public class SceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<Class<?>, Constructor> bindingCache = new LinkedHashMap();

    /**
     * target must be non-null. When no binding constructor is found, target is left untouched.
     * Exceptions from the binding constructor are unwrapped: RuntimeException and Error are
     * rethrown as they are, and other causes are wrapped in RuntimeException.
     */
    public static void bind(Object target) {
        Object[] objArr = new Object[]{target};
        ChangeQuickRedirect changeQuickRedirect = SceneBinder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6483582)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6483582);
            return;
        }
        Constructor<?> constructor = findBindingConstructor(target.getClass());
        if (constructor != null) {
            try {
                constructor.newInstance(target);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            } catch (InstantiationException e2) {
                throw new RuntimeException("Unable to invoke " + constructor, e2);
            } catch (InvocationTargetException e3) {
                Throwable cause = e3.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                } else if (cause instanceof Error) {
                    throw ((Error) cause);
                } else {
                    throw new RuntimeException("Unable to create binding instance.", cause);
                }
            }
        }
    }

    private static Constructor findBindingConstructor(Class<?> cls) {
        Object[] objArr = new Object[]{cls};
        ChangeQuickRedirect changeQuickRedirect = SceneBinder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16905)) {
            return (Constructor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16905);
        }
        Constructor<?> constructor = bindingCache.get(cls);
        if (constructor != null) {
            return constructor;
        }
        String clsName = cls.getName();
        // Classes under android. and java. are never searched or cached and give null at once.
        if (clsName.startsWith("android.") || clsName.startsWith("java.")) {
            Logger2.debug("SceneBinding", "MISS: Reached framework class. Abandoning search.");
            return null;
        }
        try {
            // the generated binding class is named "<target>$$Bind" and takes the target in its constructor
            constructor = cls.getClassLoader().loadClass(clsName + "$$Bind").getConstructor(new Class[]{cls});
        } catch (ClassNotFoundException e) {
            Logger2.debug("SceneBinding", "Not found. Trying superclass " + cls.getSuperclass().getName());
            constructor = findBindingConstructor(cls.getSuperclass());
        } catch (NoSuchMethodException e2) {
            throw new RuntimeException("Unable to find binding constructor for " + clsName, e2);
        }
        bindingCache.put(cls, constructor);
        return constructor;
    }
}

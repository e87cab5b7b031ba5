/*
 * Runs a generated companion class for an object. bind asks findBindingConstructor for a public
 * constructor of the class named after the target's class plus "$$Bind" and calls it with the
 * target, so that constructor carries out the binding. The lookup walks up the superclass chain
 * until a companion is found or a class whose name starts with android. or java. is reached.
 * Results are kept in a static cache shared by all calls.
 */
package com.meituan.banma.matrix.base.cmdcenter.util;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each target class to the constructor found for it, which may belong to a superclass's
     * companion. The map is insertion-ordered and shared by all calls.
     */
    public static final Map<Class<?>, Constructor> bindingCache = new LinkedHashMap();

    /**
     * Does nothing when no companion exists. Reflective failures to call the constructor become
     * RuntimeException; a RuntimeException or Error thrown inside the constructor is rethrown
     * unchanged, and any other cause is wrapped.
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
            } catch (InstantiationException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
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

    /**
     * Example: for a class Foo extending android.app.Activity with no Foo$$Bind, the
     * ClassNotFoundException sends the search to Activity. That step stops at the framework prefix
     * and returns null, and the null is then stored under Foo.
     */
    private static Constructor findBindingConstructor(Class<?> targetClass) {
        Object[] objArr = new Object[]{targetClass};
        ChangeQuickRedirect changeQuickRedirect = SceneBinder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16905)) {
            return (Constructor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16905);
        }
        Constructor<?> constructor = bindingCache.get(targetClass);
        if (constructor != null) {
            return constructor;
        }
        String className = targetClass.getName();
        // Framework classes end the search before any class loading, and this null result is not
        // cached.
        if (className.startsWith("android.") || className.startsWith("java.")) {
            Logger2.debug("SceneBinding", "MISS: Reached framework class. Abandoning search.");
            return null;
        }
        try {
            // the generated binding class is named "<target>$$Bind" and takes the target in its constructor
            constructor = targetClass.getClassLoader().loadClass(className + "$$Bind").getConstructor(new Class[]{targetClass});
        } catch (ClassNotFoundException e) {
            Logger2.debug("SceneBinding", "Not found. Trying superclass " + targetClass.getSuperclass().getName());
            constructor = findBindingConstructor(targetClass.getSuperclass());
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + className, e);
        }
        // Direct hits and superclass results are both stored under targetClass. A later call with
        // a non-null entry returns it without loading classes again.
        bindingCache.put(targetClass, constructor);
        return constructor;
    }
}

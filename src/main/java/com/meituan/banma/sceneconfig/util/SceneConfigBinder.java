/*
 * Looks up, for an object's class, a companion class whose name is that class name plus
 * $$SceneConfigBind, and calls the companion's public one-argument constructor with the object;
 * the created instance is then discarded. bind gets the constructor from findConstructor.
 * findConstructor walks up the superclass chain until it finds a companion or reaches a java. or
 * android. class, and it stores what it finds in a shared static map. Failures while constructing
 * reach the caller as unchecked exceptions.
 */
package com.meituan.banma.sceneconfig.util;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 场景配置绑定器，负责查找配置处理类的构造方法，并反射构造调用
 */
public class SceneConfigBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each looked-up class to the binding constructor resolved for it. That constructor may
     * belong to a superclass's companion and take the superclass as its parameter.
     */
    public static final Map<Class<?>, Constructor> constructorCache = new LinkedHashMap<>();

    /**
     * 查找目标类对应的配置处理类构造方法，并执行该构造方法
     *
     * @param target 目标配置类
     */
    public static void bind(Object target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, 16302842)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, 16302842);
            return;
        }
        Class<?> cls = target.getClass();
        Constructor constructor = findConstructor(cls);
        // No companion exists anywhere in the class chain, so binding is skipped without error.
        if (constructor == null) {
            return;
        }
        try {
            constructor.newInstance(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            // Unwraps the exception thrown inside the companion constructor, so callers see the
            // original RuntimeException or Error; checked causes are wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        }
    }

    /**
     * 查找配置类的构造方法，即配置类对应的绑定（SceneConfigBind）类的构造方法
     *
     * @param cls 配置类
     * @return 配置处理类(绑定类)的构造方法
     */
    private static Constructor findConstructor(Class cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, null, changeQuickRedirect, 6514754)) {
            return (Constructor) PatchProxy.accessDispatch(new Object[]{cls}, null, changeQuickRedirect, 6514754);
        }
        Constructor constructor = constructorCache.get(cls);
        if (constructor != null) {
            return constructor;
        }
        String clsName = cls.getName();
        // Ends the walk at platform classes, so a chain with no companion resolves to null here.
        if (clsName.startsWith("android.") || clsName.startsWith("java.")) {
            Logger2.info("SceneConfigBinding", "MISS: Reached framework class. Abandoning search.");
            return null;
        }
        try {
            // For a class a.b.Foo this loads a.b.Foo$$SceneConfigBind through Foo's class loader
            // and asks for its public constructor taking exactly Foo.
            Class<?> bindingClass = cls.getClassLoader().loadClass(clsName + "$$SceneConfigBind");
            //noinspection unchecked
            constructor = bindingClass.getConstructor(cls);
        } catch (ClassNotFoundException e) {
            Logger2.info("SceneConfigBinding", "Not found. Trying superclass " + cls.getSuperclass().getName());
            // If Foo has no companion, the search repeats for its superclass, e.g. a.b.Base.
            // Base's companion constructor then accepts the Foo instance because Foo is a Base,
            // and Foo is cached to that constructor.
            constructor = findConstructor(cls.getSuperclass());
        } catch (NoSuchMethodException e) {
            // A companion class that lacks the expected constructor is an error rather than a
            // miss, and superclasses are not tried.
            throw new RuntimeException("Unable to find binding constructor for " + clsName, e);
        }
        // 未找到时也缓存null，避免重复查找
        constructorCache.put(cls, constructor);
        return constructor;
    }
}

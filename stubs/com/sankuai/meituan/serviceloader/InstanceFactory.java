// Stand-in for the ServiceLoader SDK's instance factory: makes an implementation named in the
// table by reflection, through the public constructor that takes the given arguments.
package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;

public class InstanceFactory {

    /** Null when the class is missing or no public constructor takes the arguments. */
    public static Object createInstance(ClassLoader classLoader, String className, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        try {
            Class<?> cls = Class.forName(className, true, classLoader);
            for (Constructor<?> constructor : cls.getConstructors()) {
                if (accepts(constructor.getParameterTypes(), values)) {
                    return constructor.newInstance(values);
                }
            }
        } catch (Throwable e) {
            ServiceLoader.reportError(e);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (values[i] != null && !wrap(types[i]).isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}

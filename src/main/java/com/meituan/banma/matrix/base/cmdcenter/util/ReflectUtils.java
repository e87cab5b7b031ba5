/*
 * Reflection helpers that find classes, create instances, read and write fields by primitive type,
 * String or Object, call static methods by name and look up declared fields. Every method first
 * packs its arguments into an Object array and passes them, with the shared changeQuickRedirect
 * field and a number of its own, to PatchProxy.isSupport. When that returns true, the result of
 * PatchProxy.accessDispatch is used instead and the body does not run. Reflective access failures
 * are printed rather than thrown: getters return a fallback value such as null, -1, false or the
 * empty string, and setters leave the field unchanged.
 */
package com.meituan.banma.matrix.base.cmdcenter.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Read once at the start of every method and handed to PatchProxy.isSupport and
     * accessDispatch; because it is public and static, whatever assigns it affects all calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Resolves the name through Class.forName, which uses the loader of this class and initializes
     * the class. Any Exception, such as ClassNotFoundException for an unknown name, is printed and
     * yields null, so callers must check for null.
     */
    public static Class findClass(String className) {
        Object[] objArr = new Object[]{className};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        // When PatchProxy accepts these arguments under this method's number, its result replaces
        // the body; the same pattern opens each method below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7209305)) {
            return (Class) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7209305);
        }
        try {
            return Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the object through Class.newInstance, which needs an accessible no-argument
     * constructor. An abstract class, an interface or a primitive type yields null after the stack
     * trace is printed, and exceptions thrown by the constructor itself are not caught here.
     */
    public static <T> T newInstance(Class<T> clazz) {
        Object[] objArr = new Object[]{clazz};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7476689)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7476689);
        }
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Calls setAccessible before writing, so private fields can be set, and obj is ignored for
     * static fields. Only IllegalAccessException is caught, so a type mismatch or a null obj for
     * an instance field still throws from Field.setInt.
     */
    public static void setIntField(Object obj, Field field, int value) {
        Object[] objArr = new Object[]{obj, field, Integer.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14845234)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14845234);
            return;
        }
        try {
            field.setAccessible(true);
            field.setInt(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field's value, or -1 when access is refused. Field.getInt also widens smaller
     * types, so a byte, short or char field can be read here.
     */
    public static int getIntField(Object obj, Field field) {
        Object[] objArr = new Object[]{obj, field};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15193541)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15193541);
        }
        int value = -1;
        try {
            field.setAccessible(true);
            value = field.getInt(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Takes the same write path as setIntField; Field.setLong can also widen the value into a
     * float or double field.
     */
    public static void setLongField(Object obj, Field field, long value) {
        Object[] objArr = new Object[]{obj, field, Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15880548)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15880548);
            return;
        }
        try {
            field.setAccessible(true);
            field.setLong(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a long, widening byte, short, char or int fields as well, and falls back to -1 when
     * access is refused.
     */
    public static long getLongField(Object obj, Field field) {
        Object[] objArr = new Object[]{obj, field};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8395189)) {
            return (Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8395189);
        }
        long value = -1;
        try {
            field.setAccessible(true);
            value = field.getLong(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Takes the same write path as setIntField, using Field.setFloat.
     */
    public static void setFloatField(Object obj, Field field, float value) {
        Object[] objArr = new Object[]{obj, field, Float.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3701684)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3701684);
            return;
        }
        try {
            field.setAccessible(true);
            field.setFloat(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to -1.0f when access is refused.
     */
    public static float getFloatField(Object obj, Field field) {
        Object[] objArr = new Object[]{obj, field};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14254022)) {
            return (Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14254022);
        }
        float value = -1.0f;
        try {
            field.setAccessible(true);
            value = field.getFloat(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Takes the same write path as setIntField, using Field.setDouble.
     */
    public static void setDoubleField(Object obj, Field field, double value) {
        Object[] objArr = new Object[]{obj, field, Double.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5021882)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5021882);
            return;
        }
        try {
            field.setAccessible(true);
            field.setDouble(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to -1.0d when access is refused.
     */
    public static double getDoubleField(Object obj, Field field) {
        Object[] objArr = new Object[]{obj, field};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5141586)) {
            return (Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5141586);
        }
        double value = -1.0d;
        try {
            field.setAccessible(true);
            value = field.getDouble(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setBooleanField(Object obj, Field field, boolean value) {
        // The argument array carries the flag as a Byte of 1 or 0 rather than a Boolean, while the
        // field itself is written with setBoolean.
        Object[] objArr = new Object[]{obj, field, Byte.valueOf((byte) (value ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11040918)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11040918);
            return;
        }
        try {
            field.setAccessible(true);
            field.setBoolean(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static boolean getBooleanField(Object obj, Field field) {
        Object[] objArr = new Object[]{obj, field};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15235974)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15235974);
        }
        // This is also the value returned when access is refused.
        boolean value = false;
        try {
            field.setAccessible(true);
            value = field.getBoolean(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Writes through Field.set, so null is accepted and clears the field. A field whose type
     * cannot hold a String throws IllegalArgumentException, which is not caught.
     */
    public static void setStringField(Object obj, Field field, String value) {
        Object[] objArr = new Object[]{obj, field, value};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2879678)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2879678);
            return;
        }
        try {
            field.setAccessible(true);
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static String getStringField(Object obj, Field field) {
        Object[] objArr = new Object[]{obj, field};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11034647)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11034647);
        }
        String ret = "";
        try {
            field.setAccessible(true);
            Object value = field.get(obj);
            // Any value that is not a String, including null, leaves the empty-string fallback in
            // place.
            if (value instanceof String) {
                ret = (String) value;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes through Field.set, which unboxes for primitive fields; for example, an Integer 3
     * written to an int field stores 3.
     */
    public static void setObjectField(Object obj, Field field, Object value) {
        Object[] objArr = new Object[]{obj, field, value};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5056005)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5056005);
            return;
        }
        try {
            field.setAccessible(true);
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Object getObjectField(Object obj, Field field) {
        Object[] objArr = new Object[]{obj, field};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4253241)) {
            return (Object) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4253241);
        }
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // When access is refused, a fresh instance of the field's declared type is returned
            // instead. That instance is null for primitives, interfaces and types without an
            // accessible no-argument constructor.
            return newInstance(field.getType());
        }
    }

    /**
     * Builds a parameter-type list from the runtime classes of args, finds a public method with
     * exactly those types through getMethod, and invokes it with a null receiver. Because
     * getMethod matches types exactly, an argument whose class is a subtype of the declared
     * parameter is not found, and null is returned.
     */
    public static Object invokeStaticMethod(Class clazz, String method, Object... args) {
        Class[] parameterTypes;
        Object[] objArr = new Object[]{clazz, method, args};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4561155)) {
            return (Object) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4561155);
        }
        // Null args means a zero-parameter lookup. invoke then receives null, which Method.invoke
        // accepts for a method with no parameters.
        if (args != null) {
            parameterTypes = new Class[args.length];
            // boxed argument types are looked up as their primitive counterparts
            for (int i = 0; i < args.length; i++) {
                // For args (5, "a") the types become {int.class, String.class}, which matches
                // m(int, String) but not m(Integer, String).
                Class<?> argClass = args[i].getClass();
                if (argClass == Integer.class) {
                    parameterTypes[i] = Integer.TYPE;
                } else if (argClass == Long.class) {
                    parameterTypes[i] = Long.TYPE;
                } else if (argClass == Double.class) {
                    parameterTypes[i] = Double.TYPE;
                } else if (argClass == Float.class) {
                    parameterTypes[i] = Float.TYPE;
                } else if (argClass == Boolean.class) {
                    parameterTypes[i] = Boolean.TYPE;
                } else if (argClass == Character.class) {
                    parameterTypes[i] = Character.TYPE;
                } else if (argClass == Byte.class) {
                    parameterTypes[i] = Byte.TYPE;
                } else if (argClass == Short.class) {
                    parameterTypes[i] = Short.TYPE;
                } else {
                    parameterTypes[i] = argClass;
                }
            }
        } else {
            parameterTypes = new Class[0];
        }
        try {
            Method methodObj = clazz.getMethod(method, parameterTypes);
            methodObj.setAccessible(true);
            // Any failure gives null after printing. This includes a missing or non-static method
            // and an exception from the invoked method wrapped in InvocationTargetException; null
            // is also what a void method returns.
            return methodObj.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks only at fields declared directly on the runtime class of obj, not inherited ones, and
     * returns the field already made accessible. It returns null when the name is missing or obj
     * is null.
     */
    public static Field findDeclaredField(Object obj, String fieldName) {
        Object[] objArr = new Object[]{obj, fieldName};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15114777)) {
            return (Field) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15114777);
        }
        try {
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

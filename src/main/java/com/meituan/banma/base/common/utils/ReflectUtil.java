/*
 * Static reflection helpers that load classes, create instances, read and write fields, and call
 * static methods, catching the reflection failures each one expects and returning a fallback value
 * (null, -1, false or "") instead of throwing. Every method starts with the same guard: it packs
 * its arguments into an array and asks PatchProxy.isSupport whether the shared changeQuickRedirect
 * handles that method's constant. If so, the method returns accessDispatch's result without
 * running its own body. Field accessors call setAccessible(true) before each read or write so that
 * private fields work. Name lookups walk up the superclass chain: invokeMethod goes through
 * invokeMethodWithArgs to findMethod, and getFieldByName uses findField.
 */
package com.meituan.banma.base.common.utils;

import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtil {
    /**
     * Shared by every method's guard; when PatchProxy.isSupport accepts it for a method's
     * constant, that method's own body is skipped and accessDispatch supplies the result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Class.forName also runs the class's static initializer; a missing class gives null, but an
     * Error thrown during loading or initialization is not an Exception and propagates.
     */
    public static Class loadClass(String name) {
        Object[] objArr = new Object[]{name};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14445455)) {
            return (Class) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14445455);
        }
        try {
            return Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls the class's no-argument constructor; an abstract class, interface, primitive type, a
     * class without such a constructor or one whose constructor is inaccessible all give null,
     * while a null cls throws NullPointerException.
     */
    public static <T> T createInstance(Class<T> cls) {
        Object[] objArr = new Object[]{cls};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2007549)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2007549);
        }
        try {
            return cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Field.setInt also writes long, float or double fields by widening; a narrower or non-numeric
     * field throws IllegalArgumentException, which is not caught, while an IllegalAccessException
     * only prints its stack trace and leaves the field unchanged.
     */
    public static void setIntField(Object target, Field field, int value) {
        // The value is boxed only to fill the argument array handed to PatchProxy.
        Object[] objArr = new Object[]{target, field, new Integer(value)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8964844)) {
            try {
                field.setAccessible(true);
                field.setInt(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8964844);
        }
    }

    /**
     * Returns -1 on access failure, which is indistinguishable from a stored -1. A wrong field
     * type, or a null target for an instance field, throws an unchecked exception that is not
     * caught.
     */
    public static int getIntField(Object target, Field field) {
        Object[] objArr = new Object[]{target, field};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4757457)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4757457)).intValue();
        }
        try {
            field.setAccessible(true);
            return field.getInt(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void setLongField(Object target, Field field, long value) {
        Object[] objArr = new Object[]{target, field, new Long(value)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14386212)) {
            try {
                field.setAccessible(true);
                field.setLong(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14386212);
        }
    }

    /**
     * Field.getLong also reads byte, short, char and int fields by widening; -1 on access failure
     * looks the same as a stored -1.
     */
    public static long getLongField(Object target, Field field) {
        Object[] objArr = new Object[]{target, field};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4607468)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4607468)).longValue();
        }
        try {
            field.setAccessible(true);
            return field.getLong(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void setFloatField(Object target, Field field, float value) {
        Object[] objArr = new Object[]{target, field, new Float(value)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7075356)) {
            try {
                field.setAccessible(true);
                field.setFloat(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7075356);
        }
    }

    /**
     * Returns -1.0f on access failure; an int or long field is widened to float, so a large long
     * can lose precision.
     */
    public static float getFloatField(Object target, Field field) {
        Object[] objArr = new Object[]{target, field};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1228702)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1228702)).floatValue();
        }
        try {
            field.setAccessible(true);
            return field.getFloat(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return -1.0f;
        }
    }

    public static void setDoubleField(Object target, Field field, double value) {
        Object[] objArr = new Object[]{target, field, new Double(value)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12875543)) {
            try {
                field.setAccessible(true);
                field.setDouble(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12875543);
        }
    }

    /**
     * Returns -1.0 on access failure; any primitive field except boolean is widened to double.
     */
    public static double getDoubleField(Object target, Field field) {
        Object[] objArr = new Object[]{target, field};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15911877)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15911877)).doubleValue();
        }
        try {
            field.setAccessible(true);
            return field.getDouble(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return -1.0d;
        }
    }

    public static void setBooleanField(Object target, Field field, boolean value) {
        // The boolean is packed as a byte, 1 for true and 0 for false, only for the PatchProxy
        // argument array.
        Object[] objArr = new Object[]{target, field, new Byte(value ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 665705)) {
            try {
                field.setAccessible(true);
                field.setBoolean(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 665705);
        }
    }

    /**
     * Only a boolean field is accepted; on access failure false is returned, the same as a stored
     * false.
     */
    public static boolean getBooleanField(Object target, Field field) {
        Object[] objArr = new Object[]{target, field};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12503702)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12503702)).booleanValue();
        }
        try {
            field.setAccessible(true);
            return field.getBoolean(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the generic Field.set, so any field whose type can hold a String, such as Object or
     * CharSequence, accepts it, and a null value clears the field; other field types throw
     * IllegalArgumentException, which is not caught.
     */
    public static void setStringField(Object target, Field field, String value) {
        Object[] objArr = new Object[]{target, field, value};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2926465)) {
            try {
                field.setAccessible(true);
                field.set(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2926465);
        }
    }

    public static String getStringField(Object target, Field field) {
        Object[] objArr = new Object[]{target, field};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15991890)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15991890);
        }
        try {
            field.setAccessible(true);
            Object value = field.get(target);
            // A stored null and a non-String value both come back as "", as does an access
            // failure; for example, an Object field holding the Integer 5 returns "".
            return value instanceof String ? (String) value : "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * target may be null only for a static field.
     */
    public static void setFieldValue(Object target, Field field, Object value) {
        Object[] objArr = new Object[]{target, field, value};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12676058)) {
            try {
                field.setAccessible(true);
                // For a primitive field Field.set unboxes value, for example an Integer into an
                // int field; null or a wrapper that cannot convert throws
                // IllegalArgumentException, which is not caught.
                field.set(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12676058);
        }
    }

    /**
     * Returns the stored value, boxed for a primitive field. When access fails, the fallback calls
     * createInstance on the field's type. For a primitive, interface or abstract type that yields
     * null, so an inaccessible int field returns null rather than 0.
     */
    public static Object getFieldValue(Object target, Field field) {
        Object[] objArr = new Object[]{target, field};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10636704)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10636704);
        }
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // Fall back to a fresh instance of the field's type
            return createInstance(field.getType());
        }
    }

    /**
     * Looks only at fields declared by target's runtime class, not its superclasses, unlike
     * findField. The returned field is already accessible. Any exception, including one caused by
     * a null target, yields null.
     */
    public static Field getDeclaredField2(Object target, String fieldName) {
        Object[] objArr = new Object[]{target, fieldName};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1636897)) {
            return (Field) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1636897);
        }
        try {
            Field declaredField = target.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls a static zero-argument method found on clazz or a superclass; the two empty arrays
     * pass the length check in invokeMethodWithArgs.
     */
    public static <T> T invokeMethod(Class<?> clazz, String methodName) {
        Object[] objArr = new Object[]{clazz, methodName};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9685894)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9685894);
        }
        return (T) invokeMethodWithArgs(clazz, methodName, new Class[0], new Object[0]);
    }

    /**
     * Returns null for any null input, for type and argument arrays of different lengths (two
     * types and one argument, say), when no method matches, and when invocation throws anything,
     * including an exception from the called method. A void method or one that returns null also
     * yields null.
     */
    public static <T> T invokeMethodWithArgs(Class<?> clazz, String methodName, Class[] parameterTypes, Object[] args) {
        Object[] objArr = new Object[]{clazz, methodName, parameterTypes, args};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13961355)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13961355);
        }
        if (clazz == null || methodName == null || parameterTypes == null || args == null || parameterTypes.length != args.length) {
            return null;
        }
        try {
            // The parameter types must match exactly, so Integer.class will not find a method
            // declared with int, and Object.class will not find one declared with String.
            Method method = findMethod(clazz, methodName, parameterTypes);
            if (method == null) {
                return null;
            }
            // Lets private and package-private static methods be called as well.
            method.setAccessible(true);
            // The class object is passed as receiver, so this targets static methods
            return (T) method.invoke(clazz, args);
        } catch (Throwable throwable) {
            // Failures here go to Logger2 with the full stack trace rather than to
            // printStackTrace, unlike the field helpers.
            Logger2.error("ReflectUtil", "Invoke " + methodName + "(" + Arrays.toString(parameterTypes) + ") of " + clazz + " error\n" + Log.getStackTraceString(throwable));
            return null;
        }
    }

    /**
     * Searches cls first, then each superclass, so a field declared lower in the hierarchy shadows
     * a same-named one higher up; fields declared only in interfaces are not searched. The
     * returned field is not made accessible, and a null cls throws NullPointerException.
     */
    public static Field findField(Class<?> cls, String name) {
        Object[] objArr = new Object[]{cls, name};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3936929)) {
            return (Field) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3936929);
        }
        try {
            return cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            // Recursion stops when getSuperclass returns null, after Object or at once for an
            // interface, so its depth is bounded by the class hierarchy.
            Class superclass = cls.getSuperclass();
            if (superclass == null) {
                return null;
            }
            return findField(superclass, name);
        }
    }

    /**
     * Same superclass walk as findField, using getDeclaredMethod with the exact parameter types,
     * so the most derived declaration wins; methods declared only in interfaces are not searched.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        Object[] objArr = new Object[]{cls, name, parameterTypes};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8541945)) {
            return (Method) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8541945);
        }
        try {
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            Class superclass = cls.getSuperclass();
            if (superclass == null) {
                return null;
            }
            return findMethod(superclass, name, parameterTypes);
        }
    }

    /**
     * Uses findField's superclass walk, so inherited private fields are readable. The cast to T is
     * unchecked, so a wrong T raises ClassCastException at the caller's assignment, not inside
     * this method.
     */
    public static <T> T getFieldByName(Object object, String fieldName) {
        Object[] objArr = new Object[]{object, fieldName};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12694844)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12694844);
        }
        // Returning early here keeps a null object from reaching object.getClass().
        if (object == null || fieldName == null) {
            return null;
        }
        try {
            Field field = findField(object.getClass(), fieldName);
            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (Throwable throwable) {
            Logger2.error("ReflectUtil", "get field " + fieldName + " of " + object + " error\n" + Log.getStackTraceString(throwable));
            return null;
        }
    }
}

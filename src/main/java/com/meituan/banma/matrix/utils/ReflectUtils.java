/*
 * Creates, reads and writes objects through reflection, returning null or false instead of
 * throwing for the common reflective failures. getFieldValue and setFieldValue both resolve the
 * field through findField. findField starts at the object's runtime class and hands off to
 * findDeclaredField, which climbs the superclass chain. The field found is made accessible, so
 * private and inherited fields can be read and written.
 */
package com.meituan.banma.matrix.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Needs an accessible no-argument constructor. A missing constructor or an access failure is
     * printed and gives null, while an exception thrown by the constructor itself propagates.
     */
    public static <T> T newInstance(Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, null, changeQuickRedirect, 11532731)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clazz}, null, changeQuickRedirect, 11532731);
        }
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null can mean no such field, an access failure, or a field that really holds null.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (PatchProxy.isSupport(new Object[]{obj, fieldName}, null, changeQuickRedirect, 6519443)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{obj, fieldName}, null, changeQuickRedirect, 6519443);
        }
        Field field = findField(obj, fieldName);
        if (field != null) {
            try {
                return field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns true only when the write happens. A value of the wrong type makes Field.set throw
     * IllegalArgumentException, which is not caught here.
     */
    public static boolean setFieldValue(Object obj, String fieldName, Object value) {
        if (PatchProxy.isSupport(new Object[]{obj, fieldName, value}, null, changeQuickRedirect, 2779056)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj, fieldName, value}, null, changeQuickRedirect, 2779056);
        }
        Field field = findField(obj, fieldName);
        if (field != null) {
            try {
                field.set(obj, value);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static Field findField(Object obj, String fieldName) {
        if (PatchProxy.isSupport(new Object[]{obj, fieldName}, null, changeQuickRedirect, 8827589)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{obj, fieldName}, null, changeQuickRedirect, 8827589);
        }
        if (obj != null && !TextUtils.isEmpty(fieldName)) {
            Class<?> clazz = obj.getClass();
            return findDeclaredField(obj, clazz, fieldName);
        } else {
            return null;
        }
    }

    /**
     * 沿类继承链向上查找字段
     */
    public static Field findDeclaredField(Object obj, Class<?> clazz, String fieldName) {
        if (PatchProxy.isSupport(new Object[]{obj, clazz, fieldName}, null, changeQuickRedirect, 2985905)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{obj, clazz, fieldName}, null, changeQuickRedirect, 2985905);
        }
        // obj is only checked for null; the search itself uses clazz alone.
        if (obj != null && clazz != null && !TextUtils.isEmpty(fieldName)) {
            Field field;

            // Stops at the first class that declares the name, so a subclass field hides a
            // same-named superclass field. For B extends A with x declared only in A, B misses,
            // prints a stack trace, and A's field is returned. Above Object the superclass is
            // null, so the loop ends and null is returned.
            while (clazz != null) {
                try {
                    field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    clazz = clazz.getSuperclass();
                }
            }

            return null;
        } else {
            return null;
        }
    }
}

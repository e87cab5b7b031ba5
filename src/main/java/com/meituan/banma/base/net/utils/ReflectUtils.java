/*
 * Reflection helpers that create instances and read or write fields by name. Failures print a
 * stack trace and return null or false rather than throwing. getFieldValue and setFieldValue
 * locate the field through findField, which starts from the object's runtime class. findField
 * hands off to findDeclaredField, which searches up the superclass chain and makes the field
 * accessible.
 */
package com.meituan.banma.base.net.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T newInstance(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, null, changeQuickRedirect, 7097841)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, null, changeQuickRedirect, 7097841);
        } else {
            try {
                // Needs an accessible no-argument constructor; the two caught exceptions give
                // null, while an exception thrown by the constructor itself is not caught here.
                return cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static Object getFieldValue(Object object, String fieldName) {
        if (PatchProxy.isSupport(new Object[]{object, fieldName}, null, changeQuickRedirect, 15608001)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{object, fieldName}, null, changeQuickRedirect, 15608001);
        } else {
            Object result = null;
            // A null object, an empty name or an unknown field leaves result null, and a field
            // whose value is null gives the same result.
            Field field = findField(object, fieldName);
            if (field != null) {
                try {
                    // Static fields are read too, since Field.get then ignores the object
                    // argument.
                    result = field.get(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public static boolean setFieldValue(Object object, String fieldName, Object fieldValue) {
        if (PatchProxy.isSupport(new Object[]{object, fieldName, fieldValue}, null, changeQuickRedirect, 7518843)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{object, fieldName, fieldValue}, null, changeQuickRedirect, 7518843);
        } else {
            boolean result = false;
            // Returns true only when the assignment succeeded.
            Field field = findField(object, fieldName);
            if (field != null) {
                try {
                    // A value of the wrong type makes Field.set throw IllegalArgumentException,
                    // which is not caught and reaches the caller.
                    field.set(object, fieldValue);
                    result = true;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public static Field findField(Object object, String filedName) {
        if (PatchProxy.isSupport(new Object[]{object, filedName}, null, changeQuickRedirect, 3009270)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{object, filedName}, null, changeQuickRedirect, 3009270);
        } else {
            Field field = null;
            if (object != null && !TextUtils.isEmpty(filedName)) {
                // Starting from the runtime class means a subclass field hides a superclass field
                // of the same name.
                Class<?> clazz = object.getClass();
                field = findDeclaredField(object, clazz, filedName);
            }
            return field;
        }
    }

    public static Field findDeclaredField(Object object, Class<?> clazz, String filedName) {
        if (PatchProxy.isSupport(new Object[]{object, clazz, filedName}, null, changeQuickRedirect, 571989)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{object, clazz, filedName}, null, changeQuickRedirect, 571989);
        } else {
            Field field = null;
            // object is only checked for null here; the search itself uses clazz.
            if (object != null && clazz != null && !TextUtils.isEmpty(filedName)) {
                // walk up the class hierarchy until the field is found
                while (clazz != null) {
                    try {
                        // getDeclaredField sees private fields, but only those declared by this
                        // exact class, so each level is tried in turn.
                        field = clazz.getDeclaredField(filedName);
                        // Access checks are switched off so private fields can be read and
                        // written.
                        field.setAccessible(true);
                        return field;
                    } catch (NoSuchFieldException e) {
                        // Each class without the field prints a stack trace before the search
                        // moves to its superclass.
                        e.printStackTrace();
                        clazz = clazz.getSuperclass();
                    }
                }
            }
            // Returns null when an argument is invalid, or once the chain passes Object without a
            // match.
            return field;
        }
    }
}

/*
 * Reads the static table in which java.net.URL caches its protocol stream handlers, choosing the
 * private field name by Android API level, and returns that live table to the caller. It returns
 * null for API levels outside the two handled ranges and for any reflection failure.
 */
package com.meituan.banma.monitor.traffic.http;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.Hashtable;

public class UrlHandlerReflector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Hashtable<String, URLStreamHandler> getUrlHandlerTable(int version) {
        String fieldName;
        Object[] objArr = {new Integer(version)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14463047)) {
            return (Hashtable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14463047);
        }
        try {
            // Constructing an http and an https URL first makes URL resolve and cache both
            // handlers, so the table read below already holds them.
            new URL("http://www.baidu.com");
            new URL("https://www.baidu.com");
            // API 19 to 23 name the field streamHandlers and API 24 to 25 name it handlers; any
            // other level, for example 26, returns null.
            if (version >= Build.VERSION_CODES.KITKAT && version <= Build.VERSION_CODES.M) {
                fieldName = "streamHandlers";
            } else if (version >= Build.VERSION_CODES.N && version <= Build.VERSION_CODES.N_MR1) {
                fieldName = "handlers";
            } else {
                return null;
            }
            Field field = URL.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (Hashtable) field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}

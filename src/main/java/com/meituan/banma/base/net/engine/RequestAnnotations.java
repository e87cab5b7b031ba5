/*
 * Reads a service interface method's annotations through reflection to decide per-request options
 * and the request path. getConnectionType picks a forced connection type, and the four boolean
 * checks return true unless their annotation says otherwise. buildUrl takes the first non-empty
 * GET, POST, PUT or DELETE value and fills its {name} placeholders from @Path arguments. If there
 * is no such value, it falls back to the path of a @Url argument, and either way it ensures a
 * leading slash. Each method first lets PatchProxy take over when a redirect is installed for it.
 */
package com.meituan.banma.base.net.engine;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.net.engine.annotation.CatReport;
import com.meituan.banma.base.net.engine.annotation.CipForce;
import com.meituan.banma.base.net.engine.annotation.CipPostFailOverForce;
import com.meituan.banma.base.net.engine.annotation.ConnectionType;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.meituan.banma.base.net.engine.annotation.Signature;
import com.meituan.banma.base.net.engine.annotation.WithDefaultParams;
import com.meituan.banma.base.net.engine.annotation.WithDefaultQueries;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class RequestAnnotations {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the type for the first of HttpForce, CipForce or CipPostFailOverForce found in the
     * array from getAnnotations, and 0 when the method is null or has none of them.
     */
    public static @ConnectionType int getConnectionType(@NonNull Method method) {
        Object[] objArr = {method};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11807658)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11807658);
        } else if (method == null || method.getAnnotations() == null) {
            return 0;
        } else {
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof HttpForce) {
                    return ConnectionType.CONNECTION_TYPE_HTTP;
                }
                if (annotation instanceof CipForce) {
                    return ConnectionType.CONNECTION_TYPE_CIP;
                }
                if (annotation instanceof CipPostFailOverForce) {
                    return ConnectionType.CONNECTION_TYOE_CIP_POST_FAIL_OVER;
                }
            }
            return 0;
        }
    }

    public static boolean isSignatureRequired(@NonNull Method method) {
        Object[] objArr = {method};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8007545)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8007545)).booleanValue();
        } else if (method == null || !method.isAnnotationPresent(Signature.class)) {
            return true;
        } else {
            return method.getAnnotation(Signature.class).value();
        }
    }

    public static boolean isCatReportEnabled(@NonNull Method method) {
        Object[] objArr = {method};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6914827)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6914827)).booleanValue();
        } else if (method == null || !method.isAnnotationPresent(CatReport.class)) {
            return true;
        } else {
            return method.getAnnotation(CatReport.class).value();
        }
    }

    public static boolean isWithDefaultParams(@NonNull Method method) {
        Object[] objArr = {method};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12319909)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12319909)).booleanValue();
        } else if (method == null || !method.isAnnotationPresent(WithDefaultParams.class)) {
            return true;
        } else {
            return method.getAnnotation(WithDefaultParams.class).value();
        }
    }

    public static boolean isWithDefaultQueries(@NonNull Method method) {
        Object[] objArr = {method};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2705527)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2705527)).booleanValue();
        } else if (method == null || !method.isAnnotationPresent(WithDefaultQueries.class)) {
            return true;
        } else {
            return method.getAnnotation(WithDefaultQueries.class).value();
        }
    }

    public static String buildUrl(@NonNull Method method, Object[] args) {
        Object[] objArr2 = {method, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 5931285)) {
            return (String) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 5931285);
        } else if (method == null) {
            return "";
        } else {
            Annotation[] annotations = method.getAnnotations();
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            String annotationPath = getAnnotationPath(annotations);
            // An empty verb value, or no verb annotation at all, switches to the @Url argument;
            // otherwise placeholders are filled in the annotation path.
            String path = TextUtils.isEmpty(annotationPath) ? getUrlFromParams(parameterAnnotations, args) : replacePathParams(annotationPath, parameterAnnotations, args);
            // A path that already starts with a slash is returned unchanged, so no second slash is
            // prepended.
            if (TextUtils.isEmpty(path) || path.startsWith("/")) {
                return path;
            }
            return "/" + path;
        }
    }

    private static String getAnnotationPath(Annotation[] annotations) {
        Object[] objArr = {annotations};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2061394)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2061394);
        } else if (annotations == null || annotations.length == 0) {
            return "";
        } else {
            String path = "";
            // Stops at the first annotation with a non-empty value; if none has one, the last
            // result, an empty string, is returned.
            for (Annotation annotation : annotations) {
                path = getUrlFromAnnotation(annotation);
                if (!TextUtils.isEmpty(path)) {
                    break;
                }
            }
            return path;
        }
    }

    private static String getUrlFromAnnotation(Annotation annotation) {
        Object[] objArr = {annotation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 751462)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 751462);
        }
        // Only these four verbs are recognized; any other annotation yields an empty string.
        if (annotation instanceof GET) {
            return ((GET) annotation).value();
        } else if (annotation instanceof POST) {
            return ((POST) annotation).value();
        } else if (annotation instanceof PUT) {
            return ((PUT) annotation).value();
        } else if (annotation instanceof DELETE) {
            return ((DELETE) annotation).value();
        } else {
            return "";
        }
    }

    private static String getUrlFromParams(Annotation[][] parameterAnnotations, Object[] args) {
        Object[] objArr2 = {parameterAnnotations, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 3459505)) {
            return (String) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 3459505);
        } else if (parameterAnnotations == null || parameterAnnotations.length == 0) {
            return "";
        } else {
            // args is indexed in step with parameterAnnotations, so it must have at least as many
            // entries as the method has parameters.
            for (int i = 0; i < parameterAnnotations.length; i++) {
                if (parameterAnnotations[i] != null && parameterAnnotations[i].length != 0) {
                    for (Annotation annotation : parameterAnnotations[i]) {
                        // The first parameter carrying @Url with a non-null argument wins, and its
                        // toString is passed to UrlUtils.getPath.
                        if ((annotation instanceof Url) && args[i] != null) {
                            return UrlUtils.getPath(args[i].toString());
                        }
                    }
                }
            }
            return "";
        }
    }

    private static String replacePathParams(String annotationPath, Annotation[][] parameterAnnotations, Object[] args) {
        String path = annotationPath;
        Object[] objArr2 = {path, parameterAnnotations, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 10751243)) {
            return (String) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 10751243);
        } else if (TextUtils.isEmpty(annotationPath) || parameterAnnotations == null || parameterAnnotations.length == 0) {
            return path;
        } else {
            String placeholderName = "";
            String placeholderValue = placeholderName;
            // Each @Path argument replaces every occurrence of its {name}, because String.replace
            // substitutes all matches. Example: "a/{x}/b/{x}" with x = 7 becomes "a/7/b/7".
            for (int i = 0; i < parameterAnnotations.length; i++) {
                if (parameterAnnotations[i] != null && parameterAnnotations[i].length != 0) {
                    for (Annotation annotation : parameterAnnotations[i]) {
                        // Null arguments are skipped, and so are entries whose name or toString
                        // value is empty.
                        if ((annotation instanceof Path) && args[i] != null) {
                            placeholderName = ((Path) annotation).value();
                            placeholderValue = args[i].toString();
                            if (!TextUtils.isEmpty(placeholderName) && !TextUtils.isEmpty(placeholderValue)) {
                                path = path.replace("{" + placeholderName + "}", placeholderValue);
                            }
                        }
                    }
                }
            }
            // A placeholder whose @Path argument is missing, or whose value is an empty string, is
            // left as is, with braces intact.
            if (TextUtils.isEmpty(placeholderName) || TextUtils.isEmpty(placeholderValue)) {
                return path;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append(placeholderName);
            sb.append("}");
            return path.replace(sb.toString(), placeholderValue);
        }
    }
}

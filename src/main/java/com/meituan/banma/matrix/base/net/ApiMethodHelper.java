/*
 * Reads per-method network settings from the annotations on a reflected interface method and
 * derives that method's request path. Each boolean getter returns its annotation's value when the
 * annotation is present and true otherwise. getConnectionType takes the first force annotation it
 * finds. getRequestPath prefers the path literal of a GET, POST, PUT or DELETE annotation and
 * fills its {key} placeholders from @Path arguments; otherwise it takes the path of a @Url
 * argument, then adds a leading slash. Every method first offers the call to PatchProxy, and its
 * dispatched result, when supported, replaces the method body.
 */
package com.meituan.banma.matrix.base.net;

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
import com.meituan.banma.matrix.utils.UrlUtils;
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

public class ApiMethodHelper {

    /**
     * Shared by every PatchProxy check in this class; when isSupport reports support for a call,
     * the value from accessDispatch is returned and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 网络连接类型
     */
    @ConnectionType
    public static int getConnectionType(@NonNull Method method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, 12050382)) {
            return (int) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, 12050382);
        }
        // Annotations are checked in the order getAnnotations returns them, so if a method carries
        // more than one of HttpForce, CipForce and CipPostFailOverForce, the first one found
        // decides.
        if (method != null && method.getAnnotations() != null) {
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof HttpForce) {
                    return ConnectionType.CONNECTION_TYPE_HTTP;
                } else if (annotation instanceof CipForce) {
                    return ConnectionType.CONNECTION_TYPE_CIP;
                } else if (annotation instanceof CipPostFailOverForce) {
                    return ConnectionType.CONNECTION_TYOE_CIP_POST_FAIL_OVER;
                }
            }
        }
        // Reached when no force annotation is present, so 0 means no connection type was requested
        // by annotation.
        return 0;
    }

    /**
     * 接口是否需要签名
     */
    public static boolean isSignatureRequired(@NonNull Method method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, 7800129)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, 7800129);
        }
        if (method != null && method.isAnnotationPresent(Signature.class)) {
            Signature signature = method.getAnnotation(Signature.class);
            return signature.value();
        }
        // Signing is opt-out: a method without @Signature is treated as needing a signature, and
        // only @Signature with value false turns it off.
        return true;
    }

    /**
     * 接口是否开启猫眼监控
     */
    public static boolean isCatReportEnabled(@NonNull Method method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, 3593932)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, 3593932);
        }
        if (method != null && method.isAnnotationPresent(CatReport.class)) {
            CatReport catReport = method.getAnnotation(CatReport.class);
            return catReport.value();
        }
        // As with signing, a missing @CatReport means reporting stays on.
        return true;
    }

    /**
     * 接口是否添加默认参数
     */
    public static boolean isWithDefaultParams(@NonNull Method method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, 12526584)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, 12526584);
        }
        if (method != null && method.isAnnotationPresent(WithDefaultParams.class)) {
            WithDefaultParams params = method.getAnnotation(WithDefaultParams.class);
            return params.value();
        }
        // A missing @WithDefaultParams means default params are added.
        return true;
    }

    /**
     * 接口是否添加默认查询参数
     */
    public static boolean isWithDefaultQueries(@NonNull Method method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, 2273270)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, 2273270);
        }
        if (method != null && method.isAnnotationPresent(WithDefaultQueries.class)) {
            WithDefaultQueries withDefaultQueries = method.getAnnotation(WithDefaultQueries.class);
            return withDefaultQueries.value();
        }
        // A missing @WithDefaultQueries means default queries are added.
        return true;
    }

    /**
     * 从请求方法中获取path：
     * 优先使用GET、POST、PUT、DELETE注解中的路径，并用Path参数替换其中的占位符；
     * 否则使用Url参数中的路径。
     */
    public static String getRequestPath(@NonNull Method method, Object[] objects) {
        if (PatchProxy.isSupport(new Object[]{method, objects}, null, changeQuickRedirect, 10455440)) {
            return (String) PatchProxy.accessDispatch(new Object[]{method, objects}, null, changeQuickRedirect, 10455440);
        }
        if (null == method)
            return "";

        String path = "";
        Annotation[] methodAnnotation = method.getAnnotations();
        Annotation[][] annotations = method.getParameterAnnotations();
        String path1AnnotationPath = findPathInAnnotations(methodAnnotation);

        // The method-annotation path wins over any @Url argument, for example @GET("order/{id}")
        // with a @Path("id") argument of 42 gives "order/42"; only when no such annotation has a
        // non-empty value is the @Url argument used.
        if (TextUtils.isEmpty(path1AnnotationPath)) {
            path = getPathFromUrlParam(annotations, objects);
        } else {
            path = replacePathParams(path1AnnotationPath, annotations, objects);
        }

        // Only a non-empty path gets the slash, so "order/42" becomes "/order/42" while an empty
        // result stays "".
        if (!TextUtils.isEmpty(path) && !path.startsWith("/")) {
            path = "/" + path;
        }
        return path;
    }

    /**
     * 获取请求方法注解中的路径
     */
    private static String findPathInAnnotations(Annotation[] methodAnnotation) {
        if (PatchProxy.isSupport(new Object[]{methodAnnotation}, null, changeQuickRedirect, 8459069)) {
            return (String) PatchProxy.accessDispatch(new Object[]{methodAnnotation}, null, changeQuickRedirect, 8459069);
        }
        String path = "";
        if (null == methodAnnotation || methodAnnotation.length == 0) {
            return path;
        }
        // The loop stops at the first annotation with a non-empty value; annotations of other
        // types give "" and the loop moves on.
        for (Annotation annotation : methodAnnotation) {
            path = getPathFromAnnotation(annotation);
            if (!TextUtils.isEmpty(path)) {
                break;
            }
        }
        return path;
    }

    /**
     * 从注解中获取path地址
     */
    private static String getPathFromAnnotation(Annotation annotation) {
        if (PatchProxy.isSupport(new Object[]{annotation}, null, changeQuickRedirect, 7711230)) {
            return (String) PatchProxy.accessDispatch(new Object[]{annotation}, null, changeQuickRedirect, 7711230);
        }
        // Any annotation that is not one of the four HTTP verb types yields this empty string.
        String value = "";
        if (annotation instanceof GET) {
            value = ((GET) annotation).value();
        } else if (annotation instanceof POST) {
            value = ((POST) annotation).value();
        } else if (annotation instanceof PUT) {
            value = ((PUT) annotation).value();
        } else if (annotation instanceof DELETE) {
            value = ((DELETE) annotation).value();
        }
        return value;
    }

    /**
     * 从方法参数中获取Url作为path
     */
    private static String getPathFromUrlParam(Annotation[][] annotations, Object[] objects) {
        if (PatchProxy.isSupport(new Object[]{annotations, objects}, null, changeQuickRedirect, 9702310)) {
            return (String) PatchProxy.accessDispatch(new Object[]{annotations, objects}, null, changeQuickRedirect, 9702310);
        }
        if (null == annotations || annotations.length == 0) {
            return "";
        }
        // Index i pairs the i-th parameter's annotations with objects[i], since
        // getParameterAnnotations returns one array per parameter in declaration order; objects
        // must follow the same order.
        for (int i = 0; i < annotations.length; i++) {
            if (null == annotations[i] || annotations[i].length == 0) {
                continue;
            }
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    // A null @Url argument is skipped and the search continues with later
                    // parameters, so the first non-null @Url argument decides.
                    if (null != objects[i]) {
                        String url = objects[i].toString();
                        // The argument's string form is passed to UrlUtils.getPath3, and that
                        // result is returned as the path.
                        return UrlUtils.getPath3(url);
                    }
                }
            }
        }
        return "";
    }

    /**
     * 用真实的参数替换path中的占位符
     */
    private static String replacePathParams(String path, Annotation[][] annotations, Object[] objects) {
        if (PatchProxy.isSupport(new Object[]{path, annotations, objects}, null, changeQuickRedirect, 12805896)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, annotations, objects}, null, changeQuickRedirect, 12805896);
        }
        // An empty template or a method without parameters leaves the path unchanged.
        if (TextUtils.isEmpty(path) || null == annotations || annotations.length == 0) {
            return path;
        }
        String pathKey = "";
        String pathValue = "";
        // When several parameters carry @Path, each non-null one is substituted in turn.
        for (int i = 0; i < annotations.length; i++) {
            if (null == annotations[i] || annotations[i].length == 0) {
                continue;
            }
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Path) {
                    if (null != objects[i]) {
                        pathKey = ((Path) annotation).value();
                        pathValue = objects[i].toString();
                        // String.replace swaps every occurrence of the placeholder, so
                        // "/user/{uid}/orders/{uid}" with @Path("uid") set to "7" becomes
                        // "/user/7/orders/7"; an empty key or value leaves its placeholder in
                        // place.
                        if (!TextUtils.isEmpty(pathKey) && !TextUtils.isEmpty(pathValue)) {
                            path = path.replace("{" + pathKey + "}", pathValue);
                        }
                    }
                }
            }
        }
        // After the loop, pathKey and pathValue hold the last non-null @Path argument seen; if
        // either is empty the path is returned as it stands.
        if (TextUtils.isEmpty(pathKey) || TextUtils.isEmpty(pathValue)) {
            return path;
        }
        path = path.replace("{" + pathKey + "}", pathValue);
        return path;
    }
}

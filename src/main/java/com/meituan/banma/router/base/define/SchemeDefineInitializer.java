/*
 * Registers a target's routes into RouteRegistry in two passes. First every param key of the
 * RouteTarget except h5 becomes a native route built from the native template. Then each field of
 * the config object that carries any of the four scheme annotations becomes a route whose URL
 * depends on its route type. canRegisterRouteId decides, by priority, whether a route ID already
 * present may be replaced, and records the priority it accepts in RouteRegistry.routePriorities.
 */
package com.meituan.banma.router.base.define;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.router.base.annotation.NativeClass;
import com.meituan.banma.router.base.annotation.SchemeId;
import com.meituan.banma.router.base.annotation.SchemePriority;
import com.meituan.banma.router.base.annotation.SchemeRouteType;
import com.meituan.banma.router.base.RouteTarget;

import java.lang.reflect.Field;
import java.util.Map;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AppUtils;

public class SchemeDefineInitializer {

    /**
     * 根据注解来解析路由表
     */
    public static void parseSchemeAnnotations(@NonNull Context context, @NonNull Object schemeConfig, @NonNull RouteTarget routeTarget) {
        Class clazz = schemeConfig.getClass();
        Field[] declaredFields = clazz.getDeclaredFields();
        Logger2.debug("SchemeDefineInitializer", "route init parsing Scheme from " + clazz.getCanonicalName());
        Map<String, String> routeParams = routeTarget.getParams();
        for (String routeId : routeParams.keySet()) {

            if ("h5".equals(routeId)) {
                //h5 不在这里注册
                continue;
            }
            //按默认优先级 0 检查，检查结果不影响注册
            canRegisterRouteId(context, routeId, 0);
            // The check above still records priority 0 for a new ID, but this put runs whatever it
            // returns, so a repeated param ID is logged and then overwritten.
            RouteRegistry.routeUrls.put(routeId, String.format(routeTarget.getNativeTemplate(), routeId));
            RouteRegistry.classRouteUrls.put(routeParams.get(routeId), routeTarget.getBaseUrl() + routeId);

        }
        for (Field field : declaredFields) {
            SchemeInfo schemeInfo = new SchemeInfo();
            boolean needParse = false;

            if (field.isAnnotationPresent(SchemeId.class)) {
                SchemeId annotation = field.getAnnotation(SchemeId.class);
                schemeInfo.routeId = annotation.value();
                needParse = true;
            }

            if (field.isAnnotationPresent(SchemeRouteType.class)) {
                SchemeRouteType annotation = field.getAnnotation(SchemeRouteType.class);
                schemeInfo.routeType = annotation.value();
                needParse = true;
            }

            if (field.isAnnotationPresent(NativeClass.class)) {
                NativeClass annotation = field.getAnnotation(NativeClass.class);
                schemeInfo.nativeClass = annotation.value();
                needParse = true;
            }

            if (field.isAnnotationPresent(SchemePriority.class)) {
                SchemePriority annotation = field.getAnnotation(SchemePriority.class);
                schemeInfo.priority = annotation.value();
                needParse = true;
            }

            // A field with none of the annotations is skipped; any missing annotation keeps the
            // SchemeInfo default, such as routeType 1 and priority 0.
            if (needParse) {
                try {
                    // If the field cannot be read, the URL stays UNDEFINED.
                    schemeInfo.url = field.get(schemeConfig).toString();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Type 9 wraps the field value in the MRN template, 2 and 10 replace it with the
                // fixed H5 or Flutter template, and 1 or any other type keeps the raw value.
                switch (schemeInfo.routeType) {
                    case 9:
                        schemeInfo.url = String.format(routeTarget.getMrnTemplate(), schemeInfo.url);
                        break;
                    case 1:
                        //do nothing
                        break;
                    case 2:
                        schemeInfo.url = routeTarget.getH5Template();
                        break;
                    case 10:
                        schemeInfo.url = routeTarget.getFlutterTemplate();
                        break;
                }
                if (!canRegisterRouteId(context, schemeInfo.routeId, schemeInfo.priority)) {
                    continue;
                }
                RouteRegistry.routeUrls.put(schemeInfo.routeId, schemeInfo.url);
                // Types are keyed by URL, so routes sharing a URL, such as two type 2 routes of
                // one target, share one type entry.
                RouteRegistry.routeTypes.put(schemeInfo.url, schemeInfo.routeType);
            }

        }

    }

    /**
     * 针对RouteId做优先级限制和排查
     */
    private static boolean canRegisterRouteId(@NonNull Context context, String routeId, int priority) {

        // Example: an ID first registered at priority 0; a later request at 0 is a conflict and
        // refused, one at 1 replaces it and records 1, and one at -1 is refused quietly.
        if (RouteRegistry.routeUrls.containsKey(routeId)) {
            // An ID in routeUrls with no recorded priority counts as 0.
            int currentPriority = RouteRegistry.routePriorities.containsKey(routeId) ?
                    RouteRegistry.routePriorities.get(routeId) : 0;

            if (priority == currentPriority) {
                Logger2.error("SchemeDefineInitializer", "routeId conflict on " + routeId);
                if (AppUtils.isDebuggable(context)) {
                    ToastUtils.showToast("出错啦！！！统一路由Id冲突！" + routeId, false);
                }
                return false;

            } else if (priority > currentPriority) {
                RouteRegistry.routePriorities.put(routeId, priority);
                Logger2.debug("SchemeDefineInitializer", "routeId override on " + routeId + "，matched new priority: " + priority);
                return true;

            } else {
                Logger2.debug("SchemeDefineInitializer", "routeId won't override on " + routeId + "，" + "new priority: " + priority + " old priority: " + currentPriority);
                return false;

            }
        }
        // A new ID is always accepted and its priority recorded.
        RouteRegistry.routePriorities.put(routeId, priority);
        return true;
    }

}

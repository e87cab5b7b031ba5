/*
 * Builds a name-keyed registry of annotated interface methods by reflection and looks entries up
 * by name. register takes an implementation class and passes each interface that class directly
 * implements to registerMethods. registerMethods creates one instance of the class for that
 * interface, scans the interface's declared methods for CsiMethod, and stores a CsiMethodInfo
 * whose params come from parseParams and buildParamNode. All entries from one interface share that
 * single instance as their invocation target. The static methodMap is shared across the process:
 * the first registration of a name wins, and later ones are logged and dropped.
 */
package com.meituan.banma.csi.base;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CsiMethodManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by the exposed name, which is the annotation name or else the Java method name.
     * getMethodMap returns this same object, so holders of it see later registrations.
     */
    public static final ConcurrentHashMap<String, CsiMethodInfo> methodMap = new ConcurrentHashMap<>();

    /**
     * getInterfaces returns only the interfaces declared directly on this class, not those of its
     * superclasses. A class implementing two interfaces is instantiated twice, once per interface.
     * The logged time covers the whole pass.
     */
    public static void register(Class<?> object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, 4514121)) {
            PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, 4514121);
            return;
        }
        if (object == null) {
            Logger2.error(" 信息为空");
            return;
        }
        long beginTime = SystemClock.elapsedRealtime();

        Class<?>[] interfaces = object.getInterfaces();
        for (Class<?> clazz : interfaces) {
            registerMethods(clazz, object);
        }

        long endTime = SystemClock.elapsedRealtime();
        Logger2.info("CsiMethodManager", "注册:" + object.getName() + " 耗时:" + (endTime - beginTime));
    }

    /**
     * Needs a no-argument constructor that newInstance can call. If instantiation throws, the
     * exception is logged and the whole interface is skipped, because there would be no target to
     * invoke on.
     */
    private static void registerMethods(Class clazz, Class callObjClass) {
        if (PatchProxy.isSupport(new Object[]{clazz, callObjClass}, null, changeQuickRedirect, 8357996)) {
            PatchProxy.accessDispatch(new Object[]{clazz, callObjClass}, null, changeQuickRedirect, 8357996);
            return;
        }
        Object callClassObj = null;
        try {
            callClassObj = callObjClass.newInstance();
        } catch (Exception e) {
            Logger2.error("CsiMethodManager", e);
        }
        if (callClassObj == null) {
            Logger2.verbose("CsiMethodManager", "registerMethods fail! callClassObj is null! impl=" + callObjClass.getName());
            return;
        }

        // getDeclaredMethods yields only methods declared on this interface itself. Each method is
        // handled inside its own try, so one failure does not stop the rest.
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            try {
                CsiMethod csiMethodAnnotation = method.getAnnotation(CsiMethod.class);
                if (csiMethodAnnotation == null) {
                    continue;
                }

                String name = csiMethodAnnotation.name();
                // An empty annotation name falls back to the Java name. For example, a method
                // getLocation annotated with no name is stored under "getLocation".
                if (TextUtils.isEmpty(name)) {
                    name = method.getName();
                }

                // Duplicates are not overwritten: the first entry stays, and the later one is only
                // logged with its interface.
                if (!methodMap.containsKey(name)) {
                    CsiMethodInfo info = new CsiMethodInfo(name);
                    info.method = method;
                    info.target = callClassObj;
                    info.runOnUiThread = csiMethodAnnotation.runOnUiThread();
                    // Any non-void return type counts, including the boxed Void class, because
                    // only the primitive void.class is excluded.
                    info.hasReturnValue = method.getReturnType() != void.class;
                    info.params = parseParams(method);

                    // Becomes true as soon as any one parameter type passes
                    // CommonUtils.isCallbackType.
                    info.hasContextParam = false;
                    for (CsiParamNode param : info.params) {
                        if (CommonUtils.isCallbackType(param.type)) {
                            info.hasContextParam = true;
                            break;
                        }
                    }
                    methodMap.put(name, info);
                } else {
                    Logger2.error(name + " 已经注册过, interface=" + clazz.getName());
                }
            } catch (Exception e) {
                Logger2.error("CsiMethodManager", e);
            }
        }
    }

    /**
     * Returns one node per parameter in declaration order. Generic types are used so that
     * parameterized types keep their type arguments for JSON parsing.
     */
    private static ArrayList<CsiParamNode> parseParams(Method method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, 13884989)) {
            return (ArrayList<CsiParamNode>) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, 13884989);
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] parameters = method.getGenericParameterTypes();

        ArrayList<CsiParamNode> paramNodes = new ArrayList<>();
        for (int i = 0; i < parameters.length; ++i) {
            Type param = parameters[i];
            // Only the first annotation is examined. A CsiParam placed after some other annotation
            // is not seen, and the parameter drops into the callback or unannotated branch.
            Annotation annotation = annotations[i].length > 0 ? annotations[i][0] : null;// 只取参数的第一个注解
            CsiParamNode node;
            if (annotation instanceof CsiParam) {
                node = buildParamNode(param, (CsiParam) annotation);
            } else if (CommonUtils.isCallbackType(param)) {
                node = new CsiParamNode();
                node.name = ResponseCallback.class.getSimpleName();
                node.type = param;
            } else {
                // In release builds an unannotated, non-callback parameter is still added under
                // the name "unkown", so the list stays aligned with the method signature.
                node = new CsiParamNode();
                node.name = "unkown";
                node.type = param;
                String errorMsg = method.getName() + " 参数没有加注解！";
                Logger2.verbose("CsiMethodManager", errorMsg);
                if (AppContext.isDebug()) {
                    throw new IllegalArgumentException(errorMsg);
                }
            }
            paramNodes.add(node);
        }
        return paramNodes;
    }

    /**
     * Parses the annotation's defaultValue string as JSON into the parameter's type.
     */
    private static CsiParamNode buildParamNode(Type type, CsiParam paramAnnotation) {
        if (PatchProxy.isSupport(new Object[]{type, paramAnnotation}, null, changeQuickRedirect, 9885544)) {
            return (CsiParamNode) PatchProxy.accessDispatch(new Object[]{type, paramAnnotation}, null, changeQuickRedirect, 9885544);
        }

        CsiParamNode param = new CsiParamNode();
        param.name = paramAnnotation.name();
        param.type = type;

        try {
            param.defaultValue = JsonUtils.fromJson(paramAnnotation.defaultValue(), type);
            // When parsing yields null, primitives and String get a zero-like value. For example,
            // an int parameter whose default parses to null gets 0. Every other type keeps null.
            if (param.defaultValue == null) {
                if (type == int.class) {
                    (param).defaultValue = 0;
                } else if (type == long.class) {
                    (param).defaultValue = 0L;
                } else if (type == double.class) {
                    (param).defaultValue = 0D;
                } else if (type == float.class) {
                    (param).defaultValue = 0F;
                } else if (type == boolean.class) {
                    (param).defaultValue = false;
                } else if (type == String.class) {
                    (param).defaultValue = "";
                }
            }
        } catch (WrappedException e) {
            // If parsing throws, the zero fallback above is skipped and the node is still
            // returned.
            Logger2.info("CsiMethodManager", "getDefaultValue fail! " + paramAnnotation.name() + "." + paramAnnotation.defaultValue());
        }

        return param;
    }


    /**
     * Returns null for a null or empty name and for any name never registered.
     */
    public static CsiMethodInfo getMethod(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 15133036)) {
            return (CsiMethodInfo) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 15133036);
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return methodMap.get(name);
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public static ConcurrentHashMap<String, CsiMethodInfo> getMethodMap() {
        return methodMap;
    }
}

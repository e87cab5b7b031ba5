// Stand-in for the MSI (unified container API) SDK: the portal a container calls MSI APIs through.
// An API is found in the ServiceLoader table of IMsiApi under a key that is its name or ends
// with "_" + its name; the class's @MsiApiMethod with that name and scope answers the call. An API
// registered under a key of its own (one class, many methods: "xm_msi_bridge") is found among all.
// A name that is a key of the IMsiComponent table makes or updates that component (ComponentHost).
package com.meituan.msi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiRequest;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.ComponentHost;
import com.meituan.msi.context.ContextProvider;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.provider.BundleProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ApiPortal {
    private ContextProvider contextProvider;
    private EventDispatcher eventDispatcher;
    private BundleProvider bundleProvider;

    public String syncInvoke(ApiRequest request) {
        final String[] answer = new String[1];
        asyncInvoke(request, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = String.valueOf(data);
            }

            @Override
            public void onFail(Object error) {
                answer[0] = String.valueOf(error);
            }
        });
        return answer[0] != null ? answer[0] : "{\"statusCode\":500,\"statusMsg\":\"not a sync api\"}";
    }

    public void asyncInvoke(ApiRequest request, ApiCallback callback) {
        MsiContext context = new MsiContext(request, contextProvider == null ? null : contextProvider.getActivity(),
                callback, bundleProvider == null ? null : bundleProvider.getContainerInfo());
        context.setEventDispatcher(eventDispatcher);
        String name = request.getName();
        if (ComponentHost.create(name, context)) {
            return;
        }
        String scope = request.getScope();
        Object api = null;
        Method method = null;
        Map<String, String> table = ServiceLoader.getAllServices().get(IMsiApi.class.getName());
        if (name != null && table != null) {
            for (String key : table.keySet()) {
                if (!key.equals(name) && !key.endsWith("_" + name)) {
                    continue;
                }
                List<IMsiApi> impls = ServiceLoader.load(IMsiApi.class, key);
                if (impls == null || impls.isEmpty()) {
                    continue;
                }
                method = findMethod(impls.get(0).getClass(), name, scope);
                if (method != null) {
                    api = impls.get(0);
                    break;
                }
            }
        }
        if (method == null && table != null && name != null) {
            for (IMsiApi impl : ServiceLoader.load(IMsiApi.class, "")) {
                method = findMethod(impl.getClass(), name, scope);
                if (method != null) {
                    api = impl;
                    break;
                }
            }
        }
        if (method == null) {
            context.onError(404, "api not found: " + scope + "." + name);
            return;
        }
        try {
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 1) {
                method.invoke(api, context);
                return;
            }
            MsiApiMethod annotation = annotation(method, api.getClass());
            Class<?> requestType = annotation.request() != Object.class ? annotation.request() : types[0];
            JsonElement args = request.getArgs();
            Object param = args == null || args.isJsonNull() ? null : new Gson().fromJson(args, requestType);
            String missing = missingRequired(param, requestType);
            if (missing != null) {
                context.onError(400, "invalid param: " + missing);
                return;
            }
            method.invoke(api, param, context);
        } catch (InvocationTargetException e) {
            context.onError(500, String.valueOf(e.getCause()));
        } catch (Exception e) {
            context.onError(400, "invalid param: " + e.getMessage());
        }
    }

    private static Method findMethod(Class<?> cls, String name, String scope) {
        for (Method m : cls.getMethods()) {
            MsiApiMethod annotation = annotation(m, cls);
            if (annotation != null && annotation.name().equals(name) && annotation.scope().equals(scope)) {
                return m;
            }
        }
        return null;
    }

    /** The method's @MsiApiMethod, or the one on the interface method it implements. */
    private static MsiApiMethod annotation(Method method, Class<?> cls) {
        MsiApiMethod annotation = method.getAnnotation(MsiApiMethod.class);
        for (Class<?> type : cls.getInterfaces()) {
            if (annotation != null) {
                break;
            }
            try {
                annotation = type.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(MsiApiMethod.class);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return annotation;
    }

    /** The first @MsiParamChecker field (public, the bean's own or its base's) that breaks its rule, or null when all keep them. */
    private static String missingRequired(Object param, Class<?> type) throws IllegalAccessException {
        for (Field field : type.getFields()) {
            MsiParamChecker checker = field.getAnnotation(MsiParamChecker.class);
            if (checker == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = param == null ? null : field.get(param);
            if (checker.required() && value == null) {
                return field.getName();
            }
            if (value != null && checker.in().length > 0 && !java.util.Arrays.asList(checker.in()).contains(String.valueOf(value))) {
                return field.getName();
            }
            if (value instanceof Number && ((Number) value).longValue() < checker.min()) {
                return field.getName();
            }
        }
        return null;
    }

    public static class Builder {
        private final ApiPortal portal = new ApiPortal();

        public Builder setContextProvider(ContextProvider provider) {
            portal.contextProvider = provider;
            return this;
        }

        public Builder setBundleProvider(BundleProvider provider) {
            portal.bundleProvider = provider;
            return this;
        }

        public Builder setEventDispatcher(EventDispatcher dispatcher) {
            portal.eventDispatcher = dispatcher;
            return this;
        }

        public ApiPortal build() {
            if (portal.eventDispatcher != null) {
                MsiEventDispatcher.attach(portal.eventDispatcher);
            }
            return portal;
        }
    }
}

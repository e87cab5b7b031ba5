// Stand-in for React Native's instance manager (com.facebook.react.ReactInstanceManager): owns one
// ReactApplicationContext and the native modules the packages give it. JS isn't run: a call JS would
// make through the bridge is made with callNativeMethod (module name, @ReactMethod name, arguments).
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The context and every package's modules exist once the constructor returns, unlike React Native,
 * whose getCurrentReactContext gives null until its background start finishes.
 */
public class ReactInstanceManager {
    private final ReactApplicationContext context;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = new ReactApplicationContext(context);
        for (ReactPackage p : packages) {
            for (NativeModule m : p.createNativeModules(this.context)) {
                modules.put(m.getName(), m);
            }
        }
    }

    public ReactContext getCurrentReactContext() {
        return context;
    }

    public void onHostResume(Activity activity) {
        context.setCurrentActivity(activity);
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    public Object callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)
                    && m.getParameterTypes().length == args.length) {
                return m.invoke(module, args);
            }
        }
        throw new IllegalArgumentException("no method " + moduleName + "." + methodName);
    }
}

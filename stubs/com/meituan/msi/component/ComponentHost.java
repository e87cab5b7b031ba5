// Stand-in for the MSI (unified container API) SDK: the component part of its runtime. A page's call
// (through ApiPortal) naming a key of the ServiceLoader IMsiComponent table makes that component with the
// page as context and hands it the call's args parsed into its @MsiComponent property class ("viewId"
// names the view; a second call for the same view updates it). Component views, these and the ones an
// MsiNativeViewApi inserts, fill the page's content; those that follow the page lifecycle get its
// resume, pause, stop and destroy.
package com.meituan.msi.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.PageLifecycleEvent;
import com.meituan.msi.lifecycle.BasePageLifecycleCallback;
import com.meituan.msi.lifecycle.PageLifecycleProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentHost {
    private static final Map<Activity, Map<String, View>> pages = new HashMap<>();

    /** False when key names no component; otherwise the call is answered here. */
    @SuppressWarnings("unchecked")
    public static boolean create(String key, MsiContext context) {
        Map<String, String> table = ServiceLoader.getAllServices().get(IMsiComponent.class.getName());
        if (key == null || table == null || !table.containsKey(key)) {
            return false;
        }
        Activity page = context.getActivity();
        if (page == null) {
            context.onError(500, "no page for component " + key);
            return true;
        }
        JsonObject args = args(context);
        String viewId = getViewId(args);
        String pagePath = context.getRequest().getReferrer();
        View shown = find(page, viewId);
        if (shown instanceof IMsiComponent) {
            answer(context, ((IMsiComponent<Object>) shown).updateComponentView(viewId, pagePath, param(args, shown.getClass())));
            return true;
        }
        List<IMsiComponent> made = ServiceLoader.load(IMsiComponent.class, key, page);
        if (made.isEmpty()) {
            context.onError(500, "component not created: " + key);
            return true;
        }
        IMsiComponent<Object> component = made.get(0);
        insert(page, viewId, component.initView(viewId, pagePath, param(args, component.getClass()), context));
        context.onSuccess(EmptyResponse.INSTANCE);
        return true;
    }

    public static JsonObject args(MsiContext context) {
        JsonElement args = context.getRequest().getArgs();
        return args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject();
    }

    public static String getViewId(JsonObject args) {
        return args != null && args.has("viewId") ? args.get("viewId").getAsString() : "";
    }

    public static void answer(MsiContext context, boolean updated) {
        if (updated) {
            context.onSuccess(EmptyResponse.INSTANCE);
        } else {
            context.onError(500, "component not updated");
        }
    }

    private static Object param(JsonObject args, Class<?> componentClass) {
        MsiComponent annotation = componentClass.getAnnotation(MsiComponent.class);
        return annotation == null ? args : new Gson().fromJson(args, annotation.property());
    }

    public static View find(Activity page, String viewId) {
        Map<String, View> views = pages.get(page);
        return views == null ? null : views.get(viewId);
    }

    public static void insert(Activity page, String viewId, View view) {
        Map<String, View> views = pages.get(page);
        if (views == null) {
            views = new LinkedHashMap<>();
            pages.put(page, views);
            follow(page);
        }
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        View old = views.put(viewId, view);
        if (old != null) {
            content.removeView(old);
        }
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Step 0 resume, 1 pause, 2 stop, 3 destroy, for each component of the page that follows it. */
    private static void step(Activity page, int step) {
        Map<String, View> views = pages.get(page);
        for (View view : views == null ? new ArrayList<View>() : new ArrayList<>(views.values())) {
            if (!(view instanceof PageLifecycleProvider)) {
                continue;
            }
            BasePageLifecycleCallback callback = ((PageLifecycleProvider) view).getPageLifecycleCallback();
            PageLifecycleEvent event = new PageLifecycleEvent();
            if (step == 0) {
                callback.onPageResume(0, event);
            } else if (step == 1) {
                callback.onPagePause(0, event);
            } else if (step == 2) {
                callback.onPageStop(0, event);
            } else {
                callback.onPageDestroy(0, event);
            }
        }
    }

    private static void follow(final Activity page) {
        page.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == page) {
                    step(page, 0);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == page) {
                    step(page, 1);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == page) {
                    step(page, 2);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == page) {
                    step(page, 3);
                    pages.remove(page);
                    page.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}

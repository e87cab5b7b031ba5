/*
 * Builds the router configuration and installs it through BanmaRouter.init. Routes come from three
 * places: the config read by RouteConfigReader, added to a default RouteTarget; the templates from
 * RouteTemplates, merged into the shared static RouteRegistry.routeUrls map; and scheme
 * annotations parsed against TaskMapRoute into the same target. That target and map then go into a
 * RouterConfig builder together with a UI factory, an exception reporter and three interceptors.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.base.common.ui.route.interceptors.ActionParamsInterceptor;
import com.meituan.banma.base.common.ui.route.interceptors.ActionTargetInterceptor;
import com.meituan.banma.mrn.component.TaskMapRoute;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.RouteConfigReader;
import com.meituan.banma.router.base.RouteTarget;
import com.meituan.banma.router.base.RouterConfig;
import com.meituan.banma.router.base.define.RouteRegistry;
import com.meituan.banma.router.base.define.SchemeDefineInitializer;
import com.meituan.banma.router.base.util.ProtocolBeanParser;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.router.RouteTemplates;
import com.meituan.banma.terminator.router.RouteUiFactory;
import com.meituan.banma.terminator.router.RouterExceptionReporter;
import com.meituan.banma.terminator.router.RouterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 5409450)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 5409450);
        } else {
            RouteTarget routeTarget = RouterFactory.createDefaultRouter();
            routeTarget.addParams(RouteConfigReader.loadRoutes(application));
            // putAll into the shared static map replaces any entry whose key is already present,
            // so a template overrides an earlier entry with the same key.
            RouteRegistry.routeUrls.putAll(RouteTemplates.getRouteTemplates());
            SchemeDefineInitializer.parseSchemeAnnotations(application, new TaskMapRoute(), routeTarget);
            // Two different ActionParamsInterceptor classes are added here, one from the common
            // route package and one from this app's router package.
            RouterConfig config = (new RouterConfig.Builder(application, new RouteUiFactory())).setDebugMode(false).setRouteHandler(routeTarget).addRoutes(RouteRegistry.routeUrls).setExceptionHandler(new RouterExceptionReporter()).setHelper((ProtocolBeanParser) null).addProtocol(new ActionTargetInterceptor()).addProtocol(new ActionParamsInterceptor()).addProtocol(new com.meituan.banma.terminator.router.ActionParamsInterceptor()).build();
            BanmaRouter.init(config);
        }
    }
}

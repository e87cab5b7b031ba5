/*
 * Supplies the router with one handler per kind of route: native activity, dialog, float window,
 * H5 web view, notification, toast, logic, API, MRN and MMP. The create methods build a fresh
 * handler on every call and cache nothing, while the Flutter kind gets no handler.
 */
package com.meituan.banma.terminator.router;

import com.meituan.banma.base.common.ui.route.DynDialogHandler;
import com.meituan.banma.mrn.component.ui.MrnRouterHandler;
import com.meituan.banma.router.banma.ToastRouteHandler;
import com.meituan.banma.router.base.ui.PopUIFactory;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.banma.terminator.router.handler.ActivityContextHandler;
import com.meituan.banma.terminator.router.handler.DynFloatWindowHandler;
import com.meituan.banma.terminator.router.handler.DynMMPHandler;
import com.meituan.banma.terminator.router.handler.DynNotificationHandler;
import com.meituan.banma.terminator.router.handler.KnbWebViewHandler;
import com.meituan.banma.terminator.router.handler.NotFoundHandler;
import com.meituan.banma.terminator.router.handler.RouterNetStartHandler;

/**
 * Each override fills one hook of PopUIFactory, so changing the class a hook returns changes how
 * every route of that kind is shown.
 */
public class RouteUiFactory extends PopUIFactory {
    @Override
    public RouteHandler createNativeHandler() {
        return new ActivityContextHandler();
    }

    @Override
    public RouteHandler createDialogueHandler() {
        return new DynDialogHandler();
    }

    @Override
    public RouteHandler createFloatHandler() {
        return new DynFloatWindowHandler();
    }

    @Override
    public RouteHandler createH5Handler() {
        return new KnbWebViewHandler();
    }

    @Override
    public RouteHandler createNotifyHandler() {
        return new DynNotificationHandler();
    }

    @Override
    public RouteHandler createToastHandler() {
        return new ToastRouteHandler();
    }

    @Override
    public RouteHandler createLogicHandler() {
        return new NotFoundHandler();
    }

    @Override
    public RouteHandler createApiHandler() {
        return new RouterNetStartHandler();
    }

    @Override
    public RouteHandler createMrnHandler() {
        return new MrnRouterHandler();
    }

    @Override
    public RouteHandler createMmpHandler() {
        return new DynMMPHandler();
    }

    @Override
    public RouteHandler createFlutterHandler() {
        // Returns null, so a caller asking for a Flutter handler gets none and must cope with
        // null.
        return null;
    }
}

/*
 * Holds the router settings that BanmaRouter reads, assembled through the nested Builder. Callers
 * create a Builder with a context and a PopUIFactory, chain the setters, addRoutes and
 * addProtocol, then call build(). build() validates and fills defaults before the private
 * constructor copies each builder field into the config. The interceptor composite is a static
 * field of Builder, so all Builders and all configs share one instance, which the static
 * initializer seeds with a DefaultProtocolInterceptor.
 */
package com.meituan.banma.router.base;

import android.content.Context;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.router.base.define.RouteRegistry;
import com.meituan.banma.router.base.exception.BaseExceptionHandler;
import com.meituan.banma.router.base.exception.ExceptionHandler;
import com.meituan.banma.router.base.protocol.CompositeInterceptor;
import com.meituan.banma.router.base.protocol.DebugProtocolInterceptor;
import com.meituan.banma.router.base.protocol.DefaultProtocolInterceptor;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;
import com.meituan.banma.router.base.ui.PopUIFactory;
import com.meituan.banma.router.base.util.ProtocolBeanParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.components.f;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RouterConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Filled by Builder.addRoutes; BanmaRouter passes it to RouteSchemeParser.parseScheme to
     * resolve scheme URLs.
     */
    public Map<String, String> routeMap;
    /**
     * Same shared instance as Builder.protocols; BanmaRouter calls its intercept with each
     * protocol's page type.
     */
    public CompositeInterceptor protocols;//协议拦截管理
    /**
     * Never null after build, because validate rejects a missing factory; BanmaRouter asks it for
     * a handler per page type.
     */
    public PopUIFactory routeFactory;
    public ExceptionHandler exceptionHandler; //多处回调异常通知业务逻辑
    public boolean debugMode = false;
    /**
     * Installed into the router by BanmaRouter.init; validate supplies a logging default when none
     * was set.
     */
    public com.sankuai.waimai.router.core.d.a interceptor;
    /**
     * Supplies the scheme, host and route params that init uses for baseUrl and for record
     * registration; defaults to a new RouteTarget.
     */
    public RouteTarget routeHandler; //Route Table
    public ProtocolBeanParser helper;//external helper to assist business develop

    /**
     * Reads every field through the Builder's static accessors; protocols comes from the static
     * field rather than from the builder instance.
     */
    private RouterConfig(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 7912020)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 7912020);
            return;
        }
        context = Builder.getContext(builder);
        routeMap = Builder.getRouteMap(builder);
        protocols = Builder.getProtocols();
        routeFactory = Builder.getRouteFactory(builder);
        exceptionHandler = Builder.getExceptionHandler(builder);
        debugMode = Builder.isDebugMode(builder);
        interceptor = Builder.getInterceptor(builder);
        routeHandler = Builder.getRouteHandler(builder);
        helper = Builder.getHelper(builder);
    }

    public ProtocolBeanParser getHelper() {
        return helper;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getRouteMap() {
        return routeMap;
    }

    public CompositeInterceptor getProtocols() {
        return protocols;
    }

    public PopUIFactory getRouteFactory() {
        return routeFactory;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public com.sankuai.waimai.router.core.d.a getInterceptor() {
        return interceptor;
    }

    public RouteTarget getRouteHandler() {
        return routeHandler;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public Map<String, String> routeMap;
        public PopUIFactory routeFactory;
        /**
         * Static, so interceptors added through any Builder, including the debug one added by the
         * constructor, accumulate in one composite that every RouterConfig references.
         */
        public static CompositeInterceptor protocols = new CompositeInterceptor();
        public ExceptionHandler exceptionHandler;
        public boolean debugMode;
        public com.sankuai.waimai.router.core.d.a interceptor;
        public RouteTarget routeHandler;
        public ProtocolBeanParser helper;

        static {
            // Runs once at class load, so the default interceptor is added before any Builder can
            // add its own.
            protocols.addInterceptor(new DefaultProtocolInterceptor());
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static CompositeInterceptor getProtocols() {
            return protocols;
        }

        public static Map getRouteMap(Builder builder) {
            return builder.routeMap;
        }

        public static PopUIFactory getRouteFactory(Builder builder) {
            return builder.routeFactory;
        }

        public static ExceptionHandler getExceptionHandler(Builder builder) {
            return builder.exceptionHandler;
        }

        public static boolean isDebugMode(Builder builder) {
            return builder.debugMode;
        }

        public static com.sankuai.waimai.router.core.d.a getInterceptor(Builder builder) {
            return builder.interceptor;
        }

        public static RouteTarget getRouteHandler(Builder builder) {
            return builder.routeHandler;
        }

        public static ProtocolBeanParser getHelper(Builder builder) {
            return builder.helper;
        }

        /**
         * Starts with an empty route map and debug mode off. In a debuggable app, it also adds a
         * DebugProtocolInterceptor to the shared composite, once per Builder created.
         */
        public Builder(Context context, PopUIFactory factory) {
            if (PatchProxy.isSupport(new Object[]{context, factory}, this, changeQuickRedirect, 14356908)) {
                PatchProxy.accessDispatch(new Object[]{context, factory}, this, changeQuickRedirect, 14356908);
                return;
            }
            this.routeMap = new HashMap<>();
            this.debugMode = false;
            this.context = context;
            this.routeFactory = factory;
            if (AppUtils.isDebuggable(context)) {
                protocols.addInterceptor(new DebugProtocolInterceptor());
            }
        }

        /**
         * Validation runs before construction, so the defaults it fills are the values the config
         * copies.
         */
        public RouterConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 973935)) {
                return (RouterConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 973935);
            }

            validate();
            return new RouterConfig(this);
        }

        /**
         * Throws AssertionError when no factory was given; otherwise it fills a missing exception
         * handler, interceptor or route handler with a default. routeMap and debugMode need no
         * default because the constructor already set them.
         */
        private void validate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7479556)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7479556);
                return;
            }
            if (null == routeFactory) {
                throw new AssertionError("BanmaRouter " + "RouteFactory can not be null");
            }
            if (exceptionHandler == null) {
                exceptionHandler = new BaseExceptionHandler();
            }

            if (interceptor == null) {
                // The default interceptor overrides a(Throwable) to run the parent behaviour and
                // then log the error's localized message.
                interceptor = new f() {
                    @Override
                    protected void a(Throwable e) {
                        super.a(e);
                        Log.e("BanmaRouter", "fatal Error: " + e.getLocalizedMessage());
                    }
                };
            }
            if (routeHandler == null) {
                routeHandler = new RouteTarget();
            }
        }

        /**
         * Copies all pairs into the route map, replacing values for keys already present; a null
         * map makes putAll throw. In a debuggable app it also logs each entry of
         * RouteRegistry.routeUrls.
         */
        public Builder addRoutes(Map<String, String> pairs) {
            if (PatchProxy.isSupport(new Object[]{pairs}, this, changeQuickRedirect, 3342896)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{pairs}, this, changeQuickRedirect, 3342896);
            }
            routeMap.putAll(pairs);
            if (AppUtils.isDebuggable(context)) {
                Set<String> set = RouteRegistry.routeUrls.keySet();
                for (String s : set) {
                    Logger2.debug("Route Map", s + " : " + RouteRegistry.routeUrls.get(s));
                }
            }
            return this;
        }

        /**
         * Adds to the static composite, so the interceptor also applies to configs built from
         * other Builders.
         */
        public Builder addProtocol(ProtocolInterceptor protocol) {
            if (PatchProxy.isSupport(new Object[]{protocol}, this, changeQuickRedirect, 5443338)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{protocol}, this, changeQuickRedirect, 5443338);
            }
            protocols.addInterceptor(protocol);
            return this;
        }

        /**
         * A null handler here is replaced by a BaseExceptionHandler in validate.
         */
        public Builder setExceptionHandler(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * A null route handler here is replaced by a new RouteTarget in validate.
         */
        public Builder setRouteHandler(RouteTarget routeHandler) {
            this.routeHandler = routeHandler;
            return this;
        }

        /**
         * Returned by BanmaRouter.getRouterHelper; validate applies no default, so it stays null
         * unless set.
         */
        public Builder setHelper(ProtocolBeanParser helper) {
            this.helper = helper;
            return this;
        }
    }
}

/*
 * Static entry point that routes page jumps given as scheme URLs, JSON objects or protocol
 * strings, once init has stored a RouterConfig in the shared config field and derived baseUrl from
 * it. Each public jump method funnels into jumpByProtocolString. Scheme URLs are first resolved
 * against the config's route map by RouteSchemeParser, and JSON is serialized. The protocol string
 * is then parsed into a ProtocolBean, reported, checked by the config's interceptor composite and
 * finally handed to a page-type handler in distributeJump. Failures at each stage converge on
 * handleError, which notifies the config's ExceptionHandler and then the caller's JumpCallback.
 * While no config is set, the routing paths log and report code 111 instead of routing.
 */
package com.meituan.banma.router.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.router.base.exception.ExceptionHandler;
import com.meituan.banma.router.base.protocol.InterceptorCallback;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.PopUIFactory;
import com.meituan.banma.router.base.util.EventReportUtil;
import com.meituan.banma.router.base.util.ProtocolBeanParser;
import com.meituan.banma.router.base.util.RouteProtocolParser;
import com.meituan.banma.router.base.util.RouteSchemeParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.core.j;

import java.util.Map;
import java.util.Set;

public class BanmaRouter {

    /**
     * Checked by PatchProxy.isSupport at the top of each guarded method in this class; when it
     * reports support, PatchProxy.accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs; each jump path tests it before routing, and getRouterHelper and
     * getExceptionHandler return null while it is unset.
     */
    public static RouterConfig config;
    public static String baseUrl;

    public static RouterConfig getConfig() {
        return config;
    }

    /**
     * 初始化路由
     */
    public static void init(RouterConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, 1966700)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, 1966700);
            return;
        }
        // Assigned first, so the rest of init and any jump issued afterwards see a non-null
        // config.
        BanmaRouter.config = config;
        baseUrl = config.getRouteHandler().getScheme() + "://" + BanmaRouter.config.getRouteHandler().getHost() + "/";

        if (config.isDebugMode()) {
            // 开启debug模式，便于问题排查
            com.sankuai.waimai.router.core.d.a(true);
            com.sankuai.waimai.router.core.d.b(true);
        }
        com.sankuai.waimai.router.core.d.a(config.getInterceptor());
        // The table is built from the config's context, receives the route records below, and only
        // then is passed to com.sankuai.waimai.router.a.a.
        com.sankuai.waimai.router.common.a table = new com.sankuai.waimai.router.common.a(config.getContext());
        // 全局跳转结果不做处理
        table.a(new com.sankuai.waimai.router.core.e() {
            @Override
            public void a(@NonNull j record) {

            }
            @Override
            public void a(@NonNull j record, int resultCode) {

            }
        });
        // Routes loaded by RouteConfigReader are merged into the route handler's params first,
        // because addMapRecords registers exactly what those params hold at that moment.
        config.getRouteHandler().addParams(RouteConfigReader.loadRoutes(config.getContext()));
        addMapRecords(table, config);
        com.sankuai.waimai.router.a.a(table);

        // The last router call runs in an AsyncTask on a background thread, so init returns
        // without waiting for it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... x) {
                com.sankuai.waimai.router.a.d();
                return null;
            }
        }.execute();
    }

    /**
     * Returns the config's ProtocolBeanParser helper, or null when init has not run yet.
     */
    public static ProtocolBeanParser getRouterHelper() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9881675)) {
            return (ProtocolBeanParser) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9881675);
        } else if (config == null) {
            return null;
        } else {
            return config.getHelper();
        }
    }

    /**
     * Returns the config's ExceptionHandler, or null when init has not run yet.
     */
    public static ExceptionHandler getExceptionHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10742268)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10742268);
        } else if (config == null) {
            return null;
        } else {
            return config.getExceptionHandler();
        }
    }

    /**
     * Registers one record per entry of the route handler's params, passing the handler's scheme
     * and host, the entry key as route, its value as page name, and false. With no handler or an
     * empty map, nothing is registered; in debug mode each pair is also logged.
     */
    private static void addMapRecords(com.sankuai.waimai.router.common.a table, RouterConfig config) {
        if (PatchProxy.isSupport(new Object[]{table, config}, null, changeQuickRedirect, 12916516)) {
            PatchProxy.accessDispatch(new Object[]{table, config}, null, changeQuickRedirect, 12916516);
            return;
        }
        if (config.getRouteHandler() != null && config.getRouteHandler().getParams().size() > 0) {
            Set set = config.getRouteHandler().getParams().keySet();
            for (Object itSet : set) {
                String route = (String) itSet;
                String pageName = config.getRouteHandler().getParams().get(route);
                table.b().a(config.getRouteHandler().getScheme(), config.getRouteHandler().getHost(), route, pageName, false);
                if (config.isDebugMode()) {
                    Logger2.debug("router addMapRecord", route + " - " + pageName);
                }
            }
        }

    }

    /**
     * 使用scheme跳转
     */
    public static void jumpWithParams(String path, @Nullable Map map) {
        if (PatchProxy.isSupport(new Object[]{path, map}, null, changeQuickRedirect, 15095005)) {
            PatchProxy.accessDispatch(new Object[]{path, map}, null, changeQuickRedirect, 15095005);
            return;
        }
        // RouteSchemeParser.buildSchemeUrl turns the path and optional map into a scheme URL,
        // which then goes through jumpByUrl with no callback, so failures only reach the
        // ExceptionHandler and the log.
        jumpByUrl(RouteSchemeParser.buildSchemeUrl(path, map), null);
    }

    /**
     * Treats uri as a query string: it is appended after a fixed scheme-and-host prefix and "?",
     * so "a=1" becomes that prefix followed by "?a=1", and the result is routed through jumpByUrl.
     */
    public static void jumpByPath(String uri, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, callback}, null, changeQuickRedirect, 6211225)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, null, changeQuickRedirect, 6211225);
            return;
        }
        jumpByUrl("rider://peisong.example?" + uri, callback);
    }

    /**
     * Resolves a scheme URL against the config's route map. On success, the resulting protocol
     * string is routed with the config's application context; on failure, the parser's code is
     * reported under category "undefined". Without a config, it logs and calls back with code 111,
     * skipping a null callback.
     */
    public static void jumpByUrl(String uri, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, callback}, null, changeQuickRedirect, 8787191)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, null, changeQuickRedirect, 8787191);
            return;
        }

        if (config == null) {
            Logger2.error("BanmaRouter", "jump\u8df3\u8f6c\u5931\u8d25, \u672a\u5b8c\u6210\u521d\u59cb\u5316, \u534f\u8baescheme: " + uri);
            if (callback != null) {
                callback.onError("null context " + uri, 111);
            }
        } else {
            RouteSchemeParser.parseScheme(uri, config.getRouteMap(), new RouteSchemeParser.ParseCallback() {
                @Override
                public void onSuccess(String result) {
                    jumpByProtocol(result, callback);
                }

                @Override
                public void onFailure(int code) {
                    // The config's context is used because this path has no caller context.
                    BanmaRouter.reportError(BanmaRouter.getConfig().getContext(), uri, code, callback);
                }
            });
        }
    }


    /**
     * Same resolution as jumpByUrl, but the resolved protocol string is routed with the caller's
     * context instead of the config's, and failures are reported with that context too.
     */
    public static void jumpWithContext(Context context, String uri, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, uri, callback}, null, changeQuickRedirect, 10391359)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, callback}, null, changeQuickRedirect, 10391359);
            return;
        }

        if (config == null) {
            Logger2.error("BanmaRouter", "jump\u8df3\u8f6c\u5931\u8d25, \u672a\u5b8c\u6210\u521d\u59cb\u5316, \u534f\u8baescheme: " + uri);
            callback.onError("null context " + uri, 111);
        } else {
            RouteSchemeParser.parseScheme(uri, config.getRouteMap(), new RouteSchemeParser.ParseCallback() {
                @Override
                public void onSuccess(String result) {
                    jumpByProtocolString(context, result, callback);
                }

                @Override
                public void onFailure(int code) {
                    BanmaRouter.reportError(context, uri, code, callback);
                }
            });
        }
    }

    /**
     * Serializes the JSON protocol with fastjson and routes the resulting string with the given
     * context.
     */
    public static void jumpWithJson(Context context, JSONObject protocol, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, protocol, callback}, null, changeQuickRedirect, 14446670)) {
            PatchProxy.accessDispatch(new Object[]{context, protocol, callback}, null, changeQuickRedirect, 14446670);
            return;
        }
        String protocolString = JSON.toJSONString(protocol);
        jumpByProtocolString(context, protocolString, callback);
    }

    /**
     * Routes a protocol string with the config's context and no callback.
     */
    public static void jump(String protocol) {
        if (PatchProxy.isSupport(new Object[]{protocol}, null, changeQuickRedirect, 199915)) {
            PatchProxy.accessDispatch(new Object[]{protocol}, null, changeQuickRedirect, 199915);
            return;
        }
        jumpByProtocol(protocol, null);
    }


    /**
     * Parses data as a JSON object and hands it to jumpForResultJson. Any exception raised by the
     * parse or thrown out of the rest of that call is logged and reported to a non-null callback
     * as code 110, with data appended to the message.
     */
    public static void jumpForResult(Activity ctx, @Nullable String data, int requestCode, @Nullable JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ctx, data, requestCode, callback}, null, changeQuickRedirect, 15147714)) {
            PatchProxy.accessDispatch(new Object[]{ctx, data, requestCode, callback}, null, changeQuickRedirect, 15147714);
            return;
        }

        try {
            JSONObject protocol = JSON.parseObject(data);
            jumpForResultJson(ctx, protocol, requestCode, callback);
        } catch (Exception e) {
            Logger2.error("BanmaRouter", "jumpForResult protocolJson err: " + e.getMessage());
            if (callback != null) {
                callback.onError("\u534f\u8bae\u6821\u9a8c\u5931\u8d25:" + data, 110);
            }
        }
    }


    /**
     * Puts requestCode under "targetRequestCode" inside the protocol's "data" object, creating
     * that object when the key is absent. The caller's JSONObject is changed in place; for
     * example, an empty object with requestCode 7 becomes {"data":{"targetRequestCode":7}} before
     * routing.
     */
    public static void jumpForResultJson(Activity ctx, @NonNull JSONObject protocol, int requestCode, @Nullable JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ctx, protocol, requestCode, callback}, null, changeQuickRedirect, 11046615)) {
            PatchProxy.accessDispatch(new Object[]{ctx, protocol, requestCode, callback}, null, changeQuickRedirect, 11046615);
            return;
        }
        if (protocol.containsKey("data")) {
            protocol.getJSONObject("data").fluentPut("targetRequestCode", requestCode);
        } else {
            JSONObject data = new JSONObject();
            data.fluentPut("targetRequestCode", requestCode);
            protocol.fluentPut("data", data);
        }

        // A null ctx falls back to the activity returned by CsiInfoHelper.getCurActivity.
        jumpWithJson((null == ctx) ? CsiInfoHelper.getCurActivity() : ctx, protocol, callback);
    }


    /**
     * Routes a protocol string with the config's application context; without a config, it logs
     * and reports code 111 to a non-null callback.
     */
    public static void jumpByProtocol(String uri, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, callback}, null, changeQuickRedirect, 11016115)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, null, changeQuickRedirect, 11016115);
            return;
        }

        if (config != null) {
            jumpByProtocolString(config.getContext(), uri, callback);
        } else {
            Logger2.error("BanmaRouter", "\u8df3\u8f6c\u5931\u8d25, \u672a\u5b8c\u6210\u521d\u59cb\u5316, \u534f\u8bae: " + uri);
            if (callback != null) {
                callback.onError("null context " + uri, 111);
            }
        }
    }


    /**
     * 解析协议字符串
     */
    public static void jumpByProtocolString(final Context ctx, final String uri, final JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ctx, uri, callback}, null, changeQuickRedirect, 602996)) {
            PatchProxy.accessDispatch(new Object[]{ctx, uri, callback}, null, changeQuickRedirect, 602996);
            return;
        }
        // Parses the string against baseUrl into a ProtocolBean. The success path reports the
        // route event, converts the bean's data to a Map-typed ProtocolDataBean, and lets the
        // config's interceptor composite decide by page type whether to continue to distributeJump
        // or fail with an error code.
        if (null != config) {
            try {
                RouteProtocolParser.parse(uri, baseUrl, new RouteProtocolParser.ParseCallback() {
                    @Override
                    public void onSuccess(final ProtocolBean protocolBean) {
                        // The route event is reported before interception, so it is recorded even
                        // for jumps that an interceptor later rejects.
                        EventReportUtil.reportRoute(ctx, protocolBean);

                        // Map.class gives interceptors a generic view of the data; the
                        // handler-specific type is applied only in distributeJump.
                        ProtocolDataBean protocolDataBean = protocolBean.getProtocolDataBean(Map
                                .class);

                        getConfig().getProtocols().intercept(protocolBean.getPageType(), protocolDataBean, new InterceptorCallback() {
                            @Override
                            public void onContinue() {
                                distributeJump(ctx, uri, protocolBean, callback);
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                // Interceptor failures are reported with the protocol's bizId as
                                // category and the interceptor's own error code.
                                BanmaRouter.reportError(ctx, uri, protocolBean.getBizId(), errorCode, callback);
                                Logger2.error("BanmaRouter", "\u8df3\u8f6c\u534f\u8bae\u6821\u9a8c\u5931\u8d25\uff0c\u6821\u9a8c\u9519\u8bef\u7801\uff1a" + errorCode + "\n\u534f\u8bae\u5185\u5bb9\uff1a" + uri);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Parse errors carry no bizId, so this overload reports them under
                        // category "undefined".
                        BanmaRouter.reportError(ctx, uri, errorCode, callback);
                        Logger2.error("BanmaRouter", "\u8df3\u8f6c\u534f\u8bae\u89e3\u6790\u5931\u8d25\uff0c\u534f\u8bae\u9519\u8bef\uff0c\u534f\u8bae\u5185\u5bb9\uff1a" + uri);
                    }
                });
            } catch (Exception e) {
                // Any exception escaping the parse call, including ones thrown from its callbacks
                // if they run synchronously, is reported as code 600 with the exception message
                // and the protocol in the text.
                reportErrorCode(ctx, "jump\u8df3\u8f6c\u5f02\u5e38" + e.getMessage() + "\n\u534f\u8bae\u5185\u5bb9\uff1a" + uri, 600, callback);
                Logger2.error("BanmaRouter", "jump\u8df3\u8f6c\u5f02\u5e38\uff1a" + e.getMessage() + "\n\u534f\u8bae\u5185\u5bb9\uff1a" + uri);
            }
        } else {
            if (callback != null) {
                callback.onError("null context " + uri, 111);
            }
            Logger2.error("BanmaRouter", "jump\u8df3\u8f6c\u5931\u8d25, \u672a\u5b8c\u6210\u521d\u59cb\u5316, \u534f\u8bae: " + uri);
        }
    }

    /**
     * 解析协议的Data,并去分发跳转
     *
     * @param ctx          进行跳转的页面
     * @param protocolBean 业务线协议的javabean，其属性值对应协议里部分数据
     * @param callback     完成/失败回调
     */
    private static void distributeJump(final Context ctx, final String uri, final ProtocolBean protocolBean, final JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ctx, uri, protocolBean, callback}, null, changeQuickRedirect, 6748081)) {
            PatchProxy.accessDispatch(new Object[]{ctx, uri, protocolBean, callback}, null, changeQuickRedirect, 6748081);
            return;
        }
        // The factory from the config maps the page type to a handler. The handler's target type
        // selects the class that the protocol data is converted into before the handler performs
        // the jump.
        try {
            int pageType;
            pageType = protocolBean.getPageType();

            PopUIFactory factory = config.getRouteFactory();//业务线扩展出的factory，管理跳转handler

            Class cls = factory.createHandler(pageType).getTargetType();//业务线协议javabean的类型

            //创建业务线自己的router handler，用协议中Data字段解析出的javabean进行具体跳转
            factory.createHandler(pageType).handle(ctx, protocolBean.getProtocolDataBean(cls), new JumpCallback() {
                @Override
                public void onSuccess(@NonNull String msg) {
                    if (null != callback) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onError(@NonNull String msg, int code) {
                    BanmaRouter.reportError(ctx, uri + "\n" + msg, protocolBean.getBizId(), code, callback);
                }
            });
        } catch (Exception e) {
            // Exceptions from the factory, the conversion or the handler are reported as code 600
            // under the protocol's bizId.
            handleError(ctx, "distributeJump\u8df3\u8f6c\u5f02\u5e38" + e.getMessage() + "\n\u534f\u8bae\u5185\u5bb9\uff1a" + uri,
                    protocolBean.getBizId(), 600, callback);
            Logger2.error("BanmaRouter", "distributeJump\u8df3\u8f6c\u5f02\u5e38\uff1a" + e.getMessage() + "\n\u534f\u8bae\u5185\u5bb9\uff1a" + uri);
        }
    }

    /**
     * 使用未定义code上报错误时使用
     */
    private static void reportErrorCode(Context ctx, String uri, int errorCode, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ctx, uri, errorCode, callback}, null, changeQuickRedirect, 16734732)) {
            PatchProxy.accessDispatch(new Object[]{ctx, uri, errorCode, callback}, null, changeQuickRedirect, 16734732);
            return;
        }
        // Reports under the fixed category "undefined".
        handleError(ctx, uri, "undefined", errorCode, callback);
    }

    /**
     * Public form of reportErrorCode that skips the PatchProxy check and reports under category
     * "undefined".
     */
    public static void reportError(Context ctx, String uri, int errorCode, JumpCallback callback) {
        reportErrorCode(ctx, uri, errorCode, callback);
    }

    /**
     * Reports under the given category; a null or empty catid becomes "undefined" in handleError.
     */
    public static void reportError(Context ctx, String uri, String catid, int subCsi, JumpCallback callback) {
        handleError(ctx, uri, catid, subCsi, callback);

    }

    /**
     * Shared sink for every failure path. The config's ExceptionHandler is notified first when one
     * exists, then the callback receives the uri text as message and subCsi as code.
     */
    private static void handleError(Context ctx, String uri, String categoryId, int subCsi, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ctx, uri, categoryId, subCsi, callback}, null, changeQuickRedirect, 5332812)) {
            PatchProxy.accessDispatch(new Object[]{ctx, uri, categoryId, subCsi, callback}, null, changeQuickRedirect, 5332812);
            return;
        }
        // TextUtils.isEmpty covers both null and "", so the ExceptionHandler never receives an
        // empty category.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "undefined";
        }
        // Before init there is no config, so only the callback is told.
        if (null != config && config.getExceptionHandler() != null) {
            config.getExceptionHandler().handle(ctx, subCsi, categoryId, uri);
        }
        if (null != callback) {
            callback.onError(uri, subCsi);
        }
    }
}

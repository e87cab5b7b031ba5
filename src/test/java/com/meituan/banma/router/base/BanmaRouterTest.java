/*
 * Sets up the router as the app does at start-up and drives jumps through BanmaRouter, checking
 * either the started intent or the reported error code. initRouter and into are public and static
 * so that other test classes can reuse them. initRouter starts CsiJs and builds the default
 * RouteTarget. It adds the routes read by RouteConfigReader, copies RouteTemplates into
 * RouteRegistry, and adds the @SchemeId routes of TaskMapRoute. It then passes a PopUIFactory and
 * two interceptors to BanmaRouter.init.
 */
package com.meituan.banma.router.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.meituan.banma.base.common.ui.route.interceptors.ActionParamsInterceptor;
import com.meituan.banma.base.common.ui.route.interceptors.ActionTargetInterceptor;
import com.meituan.banma.mrn.component.TaskMapRoute;
import com.meituan.banma.mrn.component.ui.MrnRouterHandler;
import com.meituan.banma.router.banma.ToastRouteHandler;
import com.meituan.banma.router.base.define.RouteRegistry;
import com.meituan.banma.router.base.define.SchemeDefineInitializer;
import com.meituan.banma.router.base.ui.NativeRouteHandler;
import com.meituan.banma.router.base.ui.PopUIFactory;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.banma.terminator.router.RouteTemplates;
import com.meituan.banma.terminator.router.RouterFactory;
import com.meituan.banma.terminator.router.handler.NotFoundHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The router set up the way RouterInitTask does it (route table, builder calls, BanmaRouter.init); the
 * factory hands out the terminator's handlers for the page types this test drives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BanmaRouterTest {
    private Application app;
    /**
     * result[0] holds a success message and result[1] an error code; each test instance starts
     * with both null.
     */
    private final Object[] result = new Object[2];
    private final JumpCallback callback = into(result);

    /** A jump callback that keeps the success message in result[0] and the error code in result[1]. */
    public static JumpCallback into(final Object[] result) {
        // onError drops the message and keeps only the code.
        return new JumpCallback() {
            @Override
            public void onSuccess(String msg) {
                result[0] = msg;
            }

            @Override
            public void onError(String msg, int code) {
                result[1] = code;
            }
        };
    }

    @Before
    public void init() {
        app = initRouter();
    }

    /** RouterInitTask's set-up, with a factory of the handlers these tests drive. */
    public static Application initRouter() {
        // CSI started as the app's init list does (the route report reads the current page through it)
        Application app = com.meituan.banma.csi.CsiJs.start();
        // Everything below adds to this target, so it is created first.
        RouteTarget routeTarget = RouterFactory.createDefaultRouter();
        routeTarget.addParams(RouteConfigReader.loadRoutes(app));
        // The templates go into RouteRegistry.routeUrls, the same map later passed to addRoutes,
        // so they must be in place before build.
        RouteRegistry.routeUrls.putAll(RouteTemplates.getRouteTemplates());
        // Adds the @SchemeId routes of TaskMapRoute, including the taskMap name that the scheme
        // URL tests jump to.
        SchemeDefineInitializer.parseSchemeAnnotations(app, new TaskMapRoute(), routeTarget);
        // Only the native, toast, logic and MRN page types get a handler; the factory returns null
        // for the others.
        PopUIFactory factory = new PopUIFactory() {
            public RouteHandler createNativeHandler() { return new NativeRouteHandler(); }
            public RouteHandler createH5Handler() { return null; }
            public RouteHandler createDialogueHandler() { return null; }
            public RouteHandler createToastHandler() { return new ToastRouteHandler(); }
            public RouteHandler createFloatHandler() { return null; }
            public RouteHandler createNotifyHandler() { return null; }
            // The logic page type is answered by NotFoundHandler.
            public RouteHandler createLogicHandler() { return new NotFoundHandler(); }
            public RouteHandler createApiHandler() { return null; }
            public RouteHandler createMrnHandler() { return new MrnRouterHandler(); }
            public RouteHandler createFlutterHandler() { return null; }
            public RouteHandler createMmpHandler() { return null; }
        };
        BanmaRouter.init(new RouterConfig.Builder(app, factory).setDebugMode(false).setRouteHandler(routeTarget)
                .addRoutes(RouteRegistry.routeUrls).setExceptionHandler(null).setHelper(null)
                .addProtocol(new ActionTargetInterceptor()).addProtocol(new ActionParamsInterceptor()).build());
        // Runs whatever init posted to the main looper, so the router is ready before initRouter
        // returns.
        ShadowLooper.idleMainLooper();
        return app;
    }

    @Test
    public void nativePageOpensWithItsParams() {
        // the bioassay screen the route collector names, as its part declares it
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(app, "com.meituan.banma.bioassay.ui.LiveDetectActivity"));
        // pageType 1 is a native page: the target path live_detection is looked up among the
        // loaded routes, and the data fields become intent extras.
        BanmaRouter.jumpByProtocol("{\"target\":\"banma://terminator/live_detection\",\"pageType\":1,\"data\":{\"scene\":\"3\"}}", callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.meituan.banma.bioassay.ui.LiveDetectActivity", started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("scene"));
        // The jump starts from the Application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for a start from a non-Activity context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // On success the message is the protocol's target.
        assertEquals("banma://terminator/live_detection", result[0]);
    }

    @Test
    public void schemeUrlOpensTheMrnPage() {
        BanmaRouter.jumpByUrl("rider://peisong.example?target=taskMap&orderId=9", callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("9", started.getData().getQueryParameter("orderId"));
        // The started intent carries only a URI, so the package manager is asked which activity it
        // resolves to.
        assertEquals("com.meituan.banma.mrn.component.ui.BmMRNBaseActivity",
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void unknownTargetIsNotFound() {
        BanmaRouter.jumpByProtocol("{\"target\":\"banma://terminator/nowhere\",\"pageType\":1,\"data\":{}}", callback);
        assertEquals(404, result[1]);
        result[1] = null;
        BanmaRouter.jumpByProtocol("{\"target\":\"banma://terminator/nowhere\",\"pageType\":7,\"data\":{}}", callback);
        assertEquals(404, result[1]);
        // A target with a different host gives 400 instead.
        BanmaRouter.jumpByProtocol("{\"target\":\"banma://other/x\",\"pageType\":1,\"data\":{}}", callback);
        assertEquals(400, result[1]);
    }

    @Test
    public void pageParamsJumpByPath() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(app, "com.meituan.banma.bioassay.ui.LiveDetectActivity"));
        // pageType 12 takes the path from the pagename field of data rather than from the target,
        // and the other data fields still become extras, here scene 4.
        BanmaRouter.jumpByProtocol("{\"target\":\"banma://terminator/page\",\"pageType\":12,\"data\":{\"pagename\":\"live_detection\",\"scene\":\"4\"}}", callback);
        assertEquals("4", shadowOf(app).getNextStartedActivity().getStringExtra("scene"));
    }
}

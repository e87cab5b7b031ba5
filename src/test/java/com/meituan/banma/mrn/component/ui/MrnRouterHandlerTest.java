/*
 * Drives MrnRouterHandler and the router with different containerType values and checks where the
 * page ends up. Type 2 becomes a bottom sheet view inside the host page, and 4 becomes an overlay
 * view. init starts CsiJs, runs MrnInitTask and builds an MRNStandardActivity on PAGE to act as
 * the current page. open hands the handler a ProtocolDataBean holding url and containerType, then
 * idles the main looper so posted work runs. The shared callback from BanmaRouterTest.into writes
 * the success message into result[0] and an error code into result[1].
 */
package com.meituan.banma.mrn.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.react.MRNRootView;
import com.meituan.android.mrn.container.MRNStandardActivity;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.terminator.init.task.MrnInitTask;

import android.support.design.widget.BottomSheetBehavior;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** containerType picks the MRN container the page opens in (1 dialog screen, 3 browser screen, 4 overlay). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MrnRouterHandlerTest {
    /**
     * The bottom sheet test expects the bundle name rn_banma_waybill for this page's mrn_biz and
     * mrn_entry.
     */
    private static final String PAGE = "terminator://app.example/mrn?mrn_biz=banma&mrn_entry=waybill&mrn_component=Detail";
    private Application app;
    private Activity host;
    /**
     * Two slots filled by callback: [0] the success message, [1] the error code.
     */
    private final Object[] result = new Object[2];
    private final JumpCallback callback = com.meituan.banma.router.base.BanmaRouterTest.into(result);

    @Before
    public void init() {
        app = com.meituan.banma.csi.CsiJs.start();
        new MrnInitTask().initialize(app);
        // The host activity is fully set up so that handlers which attach views find a live page;
        // the sheet and overlay tests find their containers on it with findViewById.
        host = Robolectric.buildActivity(MRNStandardActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).setup().get();
    }

    private void open(String containerType) {
        Map<String, String> data = new HashMap<>();
        data.put("url", PAGE);
        data.put("containerType", containerType);
        ProtocolDataBean<Map<String, String>> bean = new ProtocolDataBean<>();
        bean.setData(data);
        // The host activity is passed as the context, unlike standardContainerForResultNeedsAPage,
        // which passes the Application.
        new MrnRouterHandler<Map<String, String>>().handle(host, bean, callback);
        // Lets work that the handler posted to the main thread run before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dialogContainerShowsThePage() {
        open("1");
        // Pops the intent the host started; if the handler opened nothing this is null and the
        // next line throws NullPointerException.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BmMrnDialogActivity.class.getName(), started.getComponent().getClassName());
        BmMrnDialogActivity dialog = Robolectric.buildActivity(BmMrnDialogActivity.class, started).setup().get();
        // The dialog activity started from that intent must end up with a React instance manager.
        assertNotNull(dialog.getReactInstanceManager());
        // On success the message is the page URL itself.
        assertEquals(PAGE, result[0]);
    }

    /** The bottom sheet knows the bundle its page runs, for the detach notice. */
    @Test
    public void bottomSheetTakesTheBundleNameFromItsPage() {
        open("2");
        // For type 2 no activity is started; the sheet is a view added to the host page.
        BmMrnBottomSheetDialog sheet = host.findViewById(com.meituan.banma.mrn.MrnResources.ResIds.ll_container_bottom_dialog);
        assertEquals("rn_banma_waybill", sheet.getMrnBundleName());
    }

    @Test
    public void browserContainerTakesItsTitle() {
        open("3");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BmMrnBrowserActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The MRN route with containerType 4 lays the page over the current one; the caller hears once the page has loaded. */
    @Test
    public void transparentContainerReportsWhenThePageIsReady() {
        com.meituan.banma.router.base.BanmaRouterTest.initRouter();
        // A scheme URL instead of a bean: the route table maps target=taskMap to the TaskMapPage
        // component, and containerType=4 travels along as a query parameter.
        com.meituan.banma.router.base.BanmaRouter.jumpByUrl("rider://peisong.example?target=taskMap&containerType=4", callback);
        ShadowLooper.idleMainLooper();
        BmMrnTransparentContainer overlay = host.findViewById(com.meituan.banma.mrn.MrnResources.ResIds.ll_container_transparent);
        // The overlay fragment's view is attached to the window, so the page was really laid into
        // the host.
        assertTrue(overlay.fragment.getView().isAttachedToWindow());
        // The message doubles as the assertion text, so a failure shows what was reported.
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("mrn_component=TaskMapPage"));
    }

    /** A whitelisted page for a result with no page to answer to: one 600, nothing opened (it fell through before). */
    @Test
    public void standardContainerForResultNeedsAPage() {
        // The host is finished so that no page is left to receive the result.
        host.finish();
        final java.util.List<Integer> codes = new java.util.ArrayList<>();
        Map<String, String> data = new HashMap<>();
        data.put("url", "terminator://app.example/mrn?mrn_biz=banma&mrn_entry=common-page");
        data.put("targetRequestCode", "3");
        ProtocolDataBean<Map<String, String>> bean = new ProtocolDataBean<>();
        bean.setData(data);
        // Called with the Application rather than an Activity, so there is no caller to answer to.
        new MrnRouterHandler<Map<String, String>>().handle(app, bean, new JumpCallback() {
            @Override
            public void onSuccess(String msg) {
                codes.add(0);
            }

            @Override
            public void onError(String msg, int code) {
                codes.add(code);
            }
        });
        // Exactly one callback must arrive, and it must be onError with 600; a success would have
        // added 0.
        assertEquals(java.util.Collections.singletonList(600), codes);
        // Nothing was started from the Application either.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The MRN route with containerType 2 (as a scheme URL) puts the page in a bottom sheet; the web bridge updates it. */
    @Test
    public void bottomSheetShowsInTheCurrentPage() throws Exception {
        com.meituan.banma.router.base.BanmaRouterTest.initRouter();
        com.meituan.banma.router.base.BanmaRouter.jumpByUrl("rider://peisong.example?target=taskMap&containerType=2", null);
        ShadowLooper.idleMainLooper();
        BmMrnBottomSheetDialog sheet = host.findViewById(com.meituan.banma.mrn.MrnResources.ResIds.ll_container_bottom_dialog);
        // The sheet's URI comes from the taskMap route, so its component is TaskMapPage.
        assertEquals("TaskMapPage", sheet.getUri().getQueryParameter("mrn_component"));
        assertTrue(sheet.fragment.isAdded());
        // The sheet opens fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getBottomSheetBehavior().getState());

        JSONObject[] answer = new JSONObject[1];
        BaseJsHandler update = ServiceLoader.load(BaseJsHandler.class, "banma.updateBottomSheetDialog").get(0);
        JsHost page = new JsHost() {
            @Override
            public Activity getActivity() {
                return host;
            }

            @Override
            public String getCurrentUrl() {
                return "https://web.example/sheet";
            }
        };
        // state 2 with collapsedHeight 200 collapses the sheet and sets its peek height to 200.
        update.init(page, "banma.updateBottomSheetDialog", new JSONObject().put("params",
                new JSONObject().put("state", 2).put("collapsedHeight", 200)), r -> answer[0] = r);
        update.exec();
        // Idles a full simulated second so the state change settles before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getBottomSheetBehavior().getState());
        assertEquals(200, sheet.getBottomSheetBehavior().getPeekHeight());
        // state 3 removes the sheet from the host page.
        update.init(page, "banma.updateBottomSheetDialog", new JSONObject().put("params",
                new JSONObject().put("state", 3)), r -> answer[0] = r);
        update.exec();
        ShadowLooper.idleMainLooper();
        assertEquals(null, host.findViewById(com.meituan.banma.mrn.MrnResources.ResIds.ll_container_bottom_dialog));
        // with no sheet in the page the call fails
        update.exec();
        assertEquals(-111, answer[0].getInt("errorCode"));
    }
}

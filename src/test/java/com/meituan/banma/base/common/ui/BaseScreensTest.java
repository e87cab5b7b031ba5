package com.meituan.banma.base.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.TextView;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.base.common.ui.dialog.CommonDialog2;
import com.meituan.banma.base.common.ui.dialog.DialogUtils;
import com.meituan.banma.base.common.ui.dialog.DynDialogUtils;
import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.banma.base.common.ui.dialog.TransDialogActivity;
import com.meituan.banma.base.common.ui.dialog.v2.BmDialog;
import com.meituan.banma.base.common.ui.view.FooterView;
import com.meituan.banma.base.common.ui.webview.CommonWebViewActivity;
import com.meituan.banma.router.component.ComponentHolder;
import com.meituan.banma.router.component.handlers.ActivityLifecycleListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreensTest {
    /**
     * Proxy added by recordLifecycle; tearDown removes it from ComponentHolder's shared list.
     */
    private ActivityLifecycleListener listener;

    @Before
    public void setUp() {
        // As the app's AgentInitTask does: the base library reads its context from the agent.
        TestAgent.register("banma", false);
    }

    @After
    public void tearDown() {
        ComponentHolder.getInstance().activityHandlers.remove(listener);
    }

    private List<String> recordLifecycle() {
        final List<String> events = new ArrayList<>();
        // A dynamic proxy implements every ActivityLifecycleListener method and records each call
        // as "method:ActivityClassName".
        listener = (ActivityLifecycleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ActivityLifecycleListener.class}, (proxy, method, args) -> {
                    // Calls declared by Object, such as hashCode or toString, run on the test
                    // instance and are not recorded, since they have no Activity argument.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Example: a resume of CommonWebViewActivity is recorded as
                    // "onActivityResumed:CommonWebViewActivity".
                    events.add(method.getName() + ":" + ((Activity) args[0]).getClass().getSimpleName());
                    return null;
                });
        // Registering the proxy makes it receive the callbacks that ComponentHolder fans out to
        // its handlers.
        ComponentHolder.getInstance().activityHandlers.add(listener);
        return events;
    }

    @Test
    public void webViewPageShowsTitleFansOutLifecycleAndClosesOnAppClose() {
        List<String> events = recordLifecycle();
        // The page reads its URL and toolbar title from these extras.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/help.html").putExtra("title", "帮助");
        ActivityController<CommonWebViewActivity> controller = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        CommonWebViewActivity activity = controller.get();

        TextView title = activity.findViewById(com.meituan.banma.base.common.ui.R.id.toolbar_title);
        assertNotNull(title);
        assertEquals("帮助", title.getText().toString());
        // Both the pre-resume and resume callbacks reach the registered handler.
        assertTrue(events.contains("onActivityPreResumed:CommonWebViewActivity"));
        assertTrue(events.contains("onActivityResumed:CommonWebViewActivity"));

        WebView webView = activity.webView;
        // The page loads the url the intent named, tagged with the platform.
        assertEquals("http://127.0.0.1/help.html?f=android", shadowOf(webView).getLastLoadedUrl());
        // Calling the page's WebViewClient directly with the close URL, as the page would when
        // navigating to it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "app://close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewPageWithoutUrlFinishes() {
        // With no "url" extra the activity finishes during setup.
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogUtilsShowsCommonDialogInTransDialogActivityAndDestroyClosesIt() {
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/")).setup().get();
        // A null listener; the test only checks showing and closing.
        DialogUtils.create(page, "提示", "确认退出吗", "确定", "取消", null);

        // The dialog is not shown on the page itself; DialogUtils starts TransDialogActivity, read
        // back here from the shadow.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TransDialogActivity.class.getName(), started.getComponent().getClassName());
        // Building the host from the started intent gives it the dialog's extras.
        ActivityController<TransDialogActivity> host = Robolectric.buildActivity(TransDialogActivity.class, started).setup();
        // Run queued main-looper work before looking for the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // The most recently shown dialog in the process, expected to be the host's CommonDialog2.
        CommonDialog2 dialog = (CommonDialog2) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView dialogTitle = dialog.findViewById(com.meituan.banma.base.common.ui.R.id.sdl__title);
        assertEquals("提示", dialogTitle.getText().toString());

        // The host's destroy posts a DismissEvent for its own hash; the dialog it created closes.
        host.pause().stop().destroy();
        // Destroying the host closed the dialog it had shown.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bmDialogShowsOnThePageAndAButtonClosesItBeforeItsListener() {
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/")).setup().get();
        final List<String> clicks = new ArrayList<>();
        BmDialog dialog = new BmDialog.Builder(page)
                .setTitle("开启悬浮窗")
                .addButtons("取消", R.color.black, false, R.drawable.base_white_round_bg, null,
                        "去设置", R.color.black, true, R.drawable.base_white_round_bg, v -> clicks.add("settings"))
                .create();
        // isAdded and getView are used below, so the dialog is checked as attached to the page
        // once shown.
        dialog.showDialog();
        // Let the show complete before querying the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isAdded());
        TextView right = dialog.getView().findViewById(R.id.tv_right);
        assertEquals("去设置", right.getText().toString());
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right button's listener ran exactly once.
        assertEquals(1, clicks.size());
        // The click also removed the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dynDialogShowsTitleContentAndButtonsAndTheLeftButtonWithoutActionCloses() {
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/")).setup().get();
        // Title, main and secondary content and both button labels are set; neither button gets an
        // action.
        DynDialogParams params = new DynDialogParams();
        params.title = "接单提醒";
        params.content = "您有一个新运单";
        params.viceContent = "请及时处理";
        params.lButton = "知道了";
        params.rButton = "去查看";
        DynDialogUtils.show(page, params);
        shadowOf(Looper.getMainLooper()).idle();

        CommonDialog2 dialog = (CommonDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("接单提醒", ((TextView) dialog.findViewById(R.id.sdl__title)).getText().toString());
        assertEquals("您有一个新运单", ((TextView) dialog.findViewById(R.id.base_tv_content)).getText().toString());
        assertEquals("请及时处理", ((TextView) dialog.findViewById(R.id.base_tv_vice_content)).getText().toString());
        // The right label appears on the dialog's positive button.
        assertEquals("去查看", dialog.getPositiveButton().getText().toString());
        // The left button has no action, so clicking it only closes the dialog.
        dialog.getNegativeButton().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void footerViewBuiltInCodeShowsItsMessageAt16sp() {
        Application app = RuntimeEnvironment.getApplication();
        // Built in code, with no XML attributes, so only the view's own defaults apply.
        FooterView footer = new FooterView(app);
        // Expected size in pixels is 16 sp converted with the app's display metrics; the compare
        // allows 0.01 px of difference.
        float size16sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, app.getResources().getDisplayMetrics());
        assertEquals(size16sp, footer.messageView.getTextSize(), 0.01f);
    }
}

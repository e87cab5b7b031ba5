/*
 * Lets React Native JavaScript close the page that hosts the current bundle, under the module name
 * BanmaCommon. dismissPage finishes the foreground activity only when it is an MRNBaseActivity
 * whose current React context is this module's context. It then posts a StringWrapper holding that
 * context's string form on the event bus. dismissPageWithTag and dismissPageWithRootTag choose
 * between that path, an embedded-container path run through ThreadUtils.post, and finishing the
 * container found by root tag. Each method first asks PatchProxy; when it reports support, the
 * call goes to accessDispatch and the method's own body is skipped.
 */
package com.meituan.banma.mrn.component.bridge;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.utils.RootTagUtils;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.mrn.component.utils.StringHolders;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmCommonModule extends ReactContextBaseJavaModule {

    public static final String NAME = "BanmaCommon";

    /**
     * Type values accepted by dismissPageWithTag; any other value is only logged as an error.
     */
    public static final int CLOSE_TYPE_EMBEDDED_CONTAINER = 2;
    public static final int CLOSE_TYPE_ALL_CONTAINER = 1;

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PROMISE_ERROR_CODE = "EUNSPECIFIED";

    public BmCommonModule(ReactApplicationContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9885078)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9885078);
        }
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10214421)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10214421);
        }
        return NAME;
    }

    @ReactMethod
    public void dismissPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15268758)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15268758);
            return;
        }
        // The context is read outside the try, so the bus post at the end still runs even when the
        // activity check throws.
        ReactApplicationContext reactContext = getReactApplicationContext();
        try {
            //首先判断当前的activity是否相对
            Activity currentActivity = getCurrentActivity();
            // The identity comparison stops this module from finishing an unrelated page. If
            // another MRN activity with a different React context is in front, nothing is
            // finished, but the bus message is still sent.
            if (currentActivity instanceof MRNBaseActivity
                    && reactContext == ((MRNBaseActivity) currentActivity).getReactInstanceManager().getCurrentReactContext()) {
                currentActivity.finish();
                Logger2.debug(NAME, "dismissPage: " + currentActivity);
            }
        } catch (Exception e) {
            Logger2.error(NAME, e);
        }
        //发送消息
        BusProvider.getInstance().post(new StringHolders.StringWrapper(reactContext.toString()));
    }

    /**
     * 关闭可能的mrn容器
     */
    @ReactMethod
    public void dismissPageWithTag(final int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 8364227)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 8364227);
            return;
        }
        // For example, type 1 runs dismissPage, type 2 schedules the embedded-container path, and
        // 0 or 3 only log "unknown type".
        if (type == CLOSE_TYPE_ALL_CONTAINER) {
            dismissPage();
        } else if (type == CLOSE_TYPE_EMBEDDED_CONTAINER) {
            dealWithCloseEmbeddedContainer();
        } else {
            Logger2.error(NAME, "unknown type");
        }
    }

    /**
     * 处理关闭内嵌容器
     */
    private void dealWithCloseEmbeddedContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8003373)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8003373);
        } else {
            // The work is handed to ThreadUtils.post instead of running inline on the calling
            // bridge thread.
            ThreadUtils.post(() -> dismissEmbeddedContainer());
        }
    }

    /**
     * 在Native侧去关闭这个mrn的内嵌容器
     */
    private void dismissEmbeddedContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8473775)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8473775);
            return;
        }
        ReactApplicationContext reactContext = getReactApplicationContext();
        // Posts the same payload as dismissPage, but no activity is finished here. The activity
        // comes from CsiInfoHelper rather than getCurrentActivity, and a match is only logged.
        StringHolders.StringWrapper contextWrapper = new StringHolders.StringWrapper(reactContext.toString());
        BusProvider.getInstance().post(contextWrapper);
        Activity activity = CsiInfoHelper.getCurActivity();
        if (activity instanceof MRNBaseActivity
                && reactContext == ((MRNBaseActivity) activity).getReactInstanceManager().getCurrentReactContext()) {
            Logger2.debug(NAME, "dismissEmbedded: 重置activity引擎状态 " + activity);
        }
    }

    @ReactMethod
    public void dismissPageWithRootTag(int rootTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rootTag)}, this, changeQuickRedirect, 16400586)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rootTag)}, this, changeQuickRedirect, 16400586);
            return;
        }
        Logger2.debug(NAME, "dismissPageWithRootTag, rootTag: " + rootTag);
        // A root tag of 0 skips the container lookup and falls back to dismissPage and its
        // current-activity check.
        if (rootTag == 0) {
            dismissPage();
        } else {
            try {
                final MRNContainer activity = RootTagUtils.findContainer(rootTag);
                // When no container is found for the tag, or it is not an MRNBaseActivity, this
                // falls back to dismissPage. Anything thrown by the lookup is caught as Throwable
                // and only logged.
                if (activity != null && activity instanceof MRNBaseActivity) {
                    ((MRNBaseActivity) activity).finish();
                    Logger2.debug(NAME, "find MRNBaseActivity with rootTag:" + rootTag + ", finished");
                } else {
                    Logger2.debug(NAME, "cant't find MRNBaseActivity with rootTag:" + rootTag + ", dismissPage");
                    dismissPage();
                }
            } catch (Throwable e) {
                Logger2.error(NAME, e);
            }
        }
    }
}

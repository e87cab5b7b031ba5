/*
 * Shows an MRN page as an overlay on top of the current activity. show inflates a container into
 * the activity's content view, and attaching it to the window adds a BmMrnTransparentFragment into
 * it and registers the container on the event bus. When the fragment's root view is ready, the
 * container clears the backgrounds and touch handling of the React views around a marker view,
 * becomes visible and reports success to the JumpCallback. A bundle load error removes the
 * container and reports an error instead. Detaching removes the fragment and unregisters; a
 * StringWrapper event matching the page tag also removes the container.
 */
package com.meituan.banma.mrn.component.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.react.MRNRootView;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.mrn.MrnResources.ResIds;
import com.meituan.banma.mrn.MrnResources.ResLayouts;
import com.meituan.banma.mrn.component.utils.StringHolders.StringWrapper;
import com.meituan.banma.router.base.JumpCallback;
import com.sankuai.common.utils.ReflectUtils;
import com.squareup.otto.Subscribe;

/**
 * 透明容器，通过 Fragment 承载 MRN 页面
 */
public class BmMrnTransparentContainer extends FrameLayout {

    /**
     * Obtained from the host activity in onAttachedToWindow and reused in onDetachedFromWindow to
     * remove the same fragment.
     */
    public FragmentManager fragmentManager;
    /**
     * Recreated on every attach; getPageTag and the bus filter read its React context.
     */
    public BmMrnTransparentFragment fragment;
    @Nullable
    public JumpCallback listener;
    /**
     * Passed to the fragment as the "mrn_arg" argument and echoed in onSuccess through
     * String.valueOf, so a null uri is reported as "null".
     */
    public Uri uri;

    public BmMrnTransparentContainer(@NonNull Context context) {
        super(context);
    }

    public BmMrnTransparentContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BmMrnTransparentContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setListener(JumpCallback listener) {
        this.listener = listener;
    }

    /**
     * Every failure, including a missing activity and exceptions from inflation or the cast, goes
     * to the listener's onError with code 400 rather than being thrown. Adding the container to
     * the content view is what triggers onAttachedToWindow and so the fragment.
     */
    public static void show(Uri uri, JumpCallback listener) {
        try {
            final Activity activity = CsiInfoHelper.getCurActivity();
            if (activity == null) {
                if (listener != null) {
                    listener.onError("BmMrnTransparentContainer\u6dfb\u52a0\u5931\u8d25\uff0cactivity\u4e0d\u53ef\u7528", 400);
                }
                return;
            }
            ViewGroup root = findContentView(activity);
            // Inflating with root as parent but attachToRoot false gives the container layout
            // params from root without adding it. The explicit addView below then attaches it
            // exactly once.
            BmMrnTransparentContainer container = (BmMrnTransparentContainer) LayoutInflater.from(activity)
                    .inflate(ResLayouts.view_mrn_transparent, root, false);
            container.setUri(uri);
            container.setListener(listener);
            root.addView(container);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError("BmMrnTransparentContainer\u6dfb\u52a0\u5931\u8d25\uff0c" + e.getMessage(), 400);
            }
        }
    }

    private static ViewGroup findContentView(@NonNull Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            //  用fragment的方式来显示
            fragment = new BmMrnTransparentFragment();
            Bundle args = new Bundle();
            args.putParcelable("mrn_arg", uri);
            fragment.setArguments(args);
            // Needs the context to be an AppCompatActivity. If the cast throws, the catch removes
            // the container and logs the error. commitAllowingStateLoss lets the add go through
            // even after the activity has saved its state.
            fragmentManager = ((AppCompatActivity)getContext()).getSupportFragmentManager();
            fragmentManager.beginTransaction().add(ResIds.ll_container_transparent, fragment).commitAllowingStateLoss();
            //注册事件
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            removeSelf();
            Logger2.error("BmMrnTransparentContainer", e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Runs before super so the fragment leaves together with the view. Unregistering stops
            // the bus from delivering dismiss events to a detached container.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // 销毁事件
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Logger2.error("BmMrnTransparentContainer", e);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Called by the bus for StringWrapper events. The container removes itself only when the event
     * value exactly equals the string form of its current React context.
     */
    @Subscribe
    public void onDismissPage(StringWrapper event) {
        Logger2.info("BmMrnTransparentContainer", "eventTag:" + event.value + " container tag:" + getPageTag());
        if (TextUtils.equals(event.value, getPageTag())) {
            removeSelf();
            Logger2.info("BmMrnTransparentContainer", "onDismissPage, pageTag=" + event.value);
        }
    }

    public String getPageTag() {
        String tag = "";
        try {
            // Any break in this chain, such as no instance or no current context yet, is caught
            // and logged at debug level, and the default is returned.
            tag = fragment.getMrnInstance().getReactInstanceManager().getCurrentReactContext().toString();
        } catch (Exception e) {
            Logger2.debug("BmMrnTransparentContainer", (Object) e);
        }
        return tag;
    }

    /**
     * Removing the view triggers onDetachedFromWindow, which removes the fragment and unregisters.
     * If there is no parent, the resulting exception is logged instead of thrown.
     */
    public void removeSelf() {
        try {
            ((ViewGroup) getParent()).removeView(this);
        } catch (Exception e) {
            Logger2.error("BmMrnTransparentContainer", e);
        }
    }

    public void attachRootView(MRNRootView rootView) {
        if(rootView != null){
            // Posting on the root view defers the work to a later pass of its message queue
            // instead of running it inside onRootViewReady. A null root view is ignored, so the
            // container is neither shown nor reported.
            rootView.post(new TransparentContainerRunnable(this,rootView));
        }
    }

    private void displayContainer(MRNRootView rootView) {
        // The walk starts at the marker's parent, not at the marker, so the marker's own
        // background and touch settings stay as they are.
        final View bytTransparent = ReactFindViewUtil.findView(rootView, "com.meituan.banma.transparent");
        if (bytTransparent != null) {
            ViewParent transparentParent = bytTransparent.getParent();
            if (transparentParent instanceof View) {
                makeBackgroundTransparent((View) transparentParent);
            }
        }
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onSuccess(String.valueOf(uri));
        }
    }

    public void onBundleLoadFailed() {
        removeSelf();
        if (listener != null) {
            listener.onError("BmMrnTransparentContainer\u6dfb\u52a0\u5931\u8d25\uff0cbundle\u52a0\u8f7d\u9519\u8bef", 400);
        }
    }

    // 将该视图及其 ReactViewGroup 父级设为不拦截触摸、背景透明
    private static void makeBackgroundTransparent(@NonNull final View rootView) {
        // Recurses upward until the first ancestor that is not a ReactViewGroup. For example, with
        // marker → A → B → MRNRootView, where A and B are ReactViewGroups, A and B are changed,
        // and MRNRootView, which is not a ReactViewGroup, ends the walk.
        if (!(rootView instanceof ReactViewGroup)) {
            return;
        }
        ReactViewGroup reactViewGroup = (ReactViewGroup) rootView;
        if (reactViewGroup.getPointerEvents() != PointerEvents.BOX_NONE) {
            // BOX_NONE lets children take touches while the group itself passes them through. It
            // is set by reflection, and a false result is only logged; the background is still
            // cleared.
            boolean terminate = ReflectUtils.setFieldValue(reactViewGroup, "mPointerEvents", PointerEvents.BOX_NONE);
            if (!terminate) {
                Logger2.info("BmMrnTransparentContainer", "mPointerEvents\u8bbe\u7f6e\u5931\u8d25, reactViewGroup=" + reactViewGroup);
            }
        }
        reactViewGroup.setBackgroundColor(Color.TRANSPARENT);
        ViewParent parent = reactViewGroup.getParent();
        if (parent instanceof ReactViewGroup) {
            makeBackgroundTransparent((ViewGroup) parent);
        }
    }

    /**
     * Static entry point that forwards to the private displayContainer.
     */
    public static void showRootView(final BmMrnTransparentContainer container, final MRNRootView root){
        container.displayContainer(root);
    }

    /**
     * Hosts the page inside the container and forwards root-view readiness and load errors to it.
     */
    public static class BmMrnTransparentFragment extends BmMrnFragment {

        @Nullable
        public BmMrnTransparentContainer container;

        /**
         * Returns null until the fragment has a view. The container is cached only when it is the
         * direct parent of that view; otherwise the lookup is retried on the next call.
         */
        private BmMrnTransparentContainer getContainer() {
            if (container == null) {
                View root = getView();
                if (root == null) {
                    return null;
                }
                ViewParent parent = root.getParent();
                if (parent instanceof BmMrnTransparentContainer) {
                    container = (BmMrnTransparentContainer) parent;
                }
            }
            return container;
        }

        @Override
        public void onRootViewReady() {
            super.onRootViewReady();
            BmMrnTransparentContainer containerView = getContainer();
            if (containerView != null) {
                containerView.attachRootView(rootView);
            }
        }

        @Override
        public void onLoadError() {
            super.onLoadError();
            BmMrnTransparentContainer containerView = getContainer();
            if (containerView != null) {
                containerView.onBundleLoadFailed();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public MRNRootView createRootView(Context context) {
            return new MRNRootView(context) {
                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    // 不再拦截Touch事件
                    super.onTouchEvent(ev);
                    return false;
                }
            };
        }
    }

}

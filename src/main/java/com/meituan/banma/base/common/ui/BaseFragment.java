/*
 * Base fragment that inflates the layout named by getLayoutId, binds views with ButterKnife and
 * registers on the event bus once the view exists, then releases all of that plus held Rx
 * subscriptions and any progress dialog when the view is destroyed. It also tracks whether it is
 * resumed, records a page visit each time it becomes visible to the user, and logs instead of
 * throwing when an activity cannot be started.
 */
package com.meituan.banma.base.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.component.ComponentHolder;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();
    public boolean isResumed;
    public Unbinder unbinder;
    public CompositeSubscription subscriptions;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // With no layout id no view is returned, so onViewCreated is not called and nothing is
        // bound or registered.
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStart() {
        // The fragment is reported attached only for the duration of super.onStart and detached
        // right after it.
        ComponentHolder.getInstance().onFragmentAttached(this);
        super.onStart();
        ComponentHolder.getInstance().onFragmentDetached(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, mirroring the registration in onViewCreated.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            // clear unsubscribes the held subscriptions but leaves the composite usable for the
            // next view.
            this.subscriptions.clear();
        }
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
    }

    public void showLoading(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showNonCancelableProgress(msg);
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PageTracker.recordPage(getClass().getSimpleName());
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Failures such as no activity matching the intent are logged and swallowed.
            Logger2.error(TAG, e);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
    }

    /**
     * Layout to inflate in onCreateView; 0 means no view is inflated.
     */
    public int getLayoutId() {
        return 0;
    }
}

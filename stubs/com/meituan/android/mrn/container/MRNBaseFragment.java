// Stand-in for the MRN SDK (com.meituan.android.mrn.container.MRNBaseFragment): an MRN page inside a fragment; its uri is the
// "mrn_arg" argument. The engine isn't rebuilt: once the root view is attached the page counts as
// ready (onRootViewReady), or as failed (onLoadError) when the uri names no page.
package com.meituan.android.mrn.container;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.MRNRootView;
import com.meituan.android.mrn.engine.MRNEngineInstance;
import com.meituan.android.mrn.engine.aa;
import com.meituan.android.mrn.utils.RootTagUtils;

public class MRNBaseFragment extends Fragment implements MRNContainer {
    protected MRNRootView rootView;
    private MRNSceneCompatDelegate delegate;

    public Uri getContainerUri() {
        return getArguments() == null ? null : (Uri) getArguments().getParcelable("mrn_arg");
    }

    public MRNRootView createRootView(Context context) {
        return new MRNRootView(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createRootView(inflater.getContext());
        final Uri uri = getContainerUri();
        delegate = new MRNSceneCompatDelegate(uri, aa.createInstance(uri), rootView);
        RootTagUtils.register(this);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (uri == null || uri.getQueryParameter("mrn_entry") == null) {
                    onLoadError();
                } else {
                    onRootViewReady();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.instance.getReactInstanceManager().onHostResume(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        RootTagUtils.unregister(this);
        super.onDestroyView();
    }

    public void onRootViewReady() {
    }

    public void onLoadError() {
    }

    public MRNSceneCompatDelegate getMrnDelegate() {
        return delegate;
    }

    public MRNEngineInstance getMrnInstance() {
        return delegate == null ? null : delegate.instance;
    }

    @Override
    public int getRootTag() {
        return rootView == null ? 0 : rootView.getRootViewTag();
    }
}

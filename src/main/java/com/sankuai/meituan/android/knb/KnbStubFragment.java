/*
 * Keeps one web view tree alive across repeated createView calls: the first call builds the view
 * through the parent class and caches it, and later calls return that same instance.
 * replaceStubWithWebView swaps a ViewStub for a TitansWebView built on a MutableContextWrapper,
 * whose base context can be changed afterwards. onActivityCreated runs the parent's setup only on
 * its first call.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.dianping.titans.widget.TitansWebView;

public class KnbStubFragment extends KnbWebFragment {

    public View cachedView;
    // the view is reused, so activity creation is handled only once
    public boolean firstCreated = false;

    public KnbStubFragment(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public View createView(LayoutInflater inflater, final ViewGroup container) {
        if (cachedView != null) {
            return cachedView;
        }

        cachedView = super.createView(inflater, container);
        return cachedView;
    }

    @Override
    public void replaceStubWithWebView(ViewStub stubToReplace) {
        final TitansWebView webView = new TitansWebView(new MutableContextWrapper(stubToReplace.getContext()));
        final ViewGroup parent = (ViewGroup) stubToReplace.getParent();
        final int index = parent.indexOfChild(stubToReplace);
        parent.removeViewInLayout(stubToReplace);
        webView.setId(ResourceIds.id.layout_webview);
        final ViewGroup.LayoutParams layoutParams = stubToReplace.getLayoutParams();
        if (layoutParams != null) {
            parent.addView(webView, index, layoutParams);
        } else {
            parent.addView(webView, index);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!firstCreated) {
            super.onActivityCreated(savedInstanceState);
            firstCreated = true;
        }
    }
}

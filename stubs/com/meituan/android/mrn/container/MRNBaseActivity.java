// Stand-in for the MRN SDK (com.meituan.android.mrn.container.MRNBaseActivity): the screen that hosts one MRN page, named by
// I() (the intent's data uri by default). Layout: rootContainer holding createContentView(), into which the page's
// root view goes. The engine isn't rebuilt: the root view stays empty.
package com.meituan.android.mrn.container;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.engine.MRNEngineInstance;
import com.meituan.android.mrn.engine.aa;
import com.meituan.android.mrn.utils.RootTagUtils;

public class MRNBaseActivity extends AppCompatActivity implements MRNContainer {
    protected LinearLayout rootContainer;
    protected MRNRootView rootView;
    private MRNSceneCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootContainer = new LinearLayout(this);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        View content = createContentView(this);
        rootContainer.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = new MRNRootView(this);
        ((ViewGroup) (content instanceof ViewGroup ? content : rootContainer)).addView(rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootContainer);
        setupTitleBar();
        Uri uri = I();
        delegate = new MRNSceneCompatDelegate(uri, aa.createInstance(uri), rootView);
        RootTagUtils.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        RootTagUtils.unregister(this);
        super.onDestroy();
    }

    public View createContentView(Context context) {
        return new FrameLayout(context);
    }

    public void setupTitleBar() {
    }

    /** The page's scene delegate. */
    public MRNSceneCompatDelegate C() {
        return delegate;
    }

    /** The page uri the screen opens: the intent's data unless a subclass says otherwise. */
    public Uri I() {
        return getIntent().getData();
    }

    /** The object that stands for this screen (the screen itself). */
    public Object J() {
        return this;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return delegate == null ? null : delegate.instance.getReactInstanceManager();
    }

    @Override
    public int getRootTag() {
        return rootView == null ? 0 : rootView.getRootViewTag();
    }
}

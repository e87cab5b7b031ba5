/*
 * MMP container activity that rewrites its own intent extras through UrlParamsFiller before the
 * base router activity is created.
 */
package com.meituan.banma.terminator.router;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.RouterCenterActivity;

/**
 * MMP框架的Activity类
 */
public class BMMMPBaseActivity extends RouterCenterActivity implements UrlParamsFiller.ExtrasHolder {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Constructing the filler does all the work, and it comes before super.onCreate so
        // whatever the parent reads from the intent is already filled.
        UrlParamsFiller paramsFiller = new UrlParamsFiller(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public Bundle getExtras2() {
        return getIntent().getExtras();
    }

    @Override
    public void setExtras(Bundle bundle) {
        // putExtras merges into the intent's extras and overwrites the keys the filler changed.
        getIntent().putExtras(bundle);
    }
}

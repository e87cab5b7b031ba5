/*
 * Camera activity that hosts the liveness-check fragment. On creation it fixes the shared cache
 * directory in AppCacheUtil, and when the base asks for its camera fragment it builds one and
 * hands it the launching intent's extras as arguments. On destroy it drops the callback held by
 * BioassayManager. createBioassayFragment is the hook that chooses which fragment is shown.
 */
package com.meituan.banma.bioassay.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.bioassay.BioassayManager;
import com.meituan.banma.bioassay.camera.CameraActivity;
import com.meituan.banma.bioassay.utils.AppCacheUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class BioassayActivity extends CameraActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5430630)) {
            PatchProxy.accessDispatch(args, this, redirect, 5430630);
            return;
        }
        super.onCreate(savedInstanceState);
        initCacheDir();
    }

    @Override
    public Fragment createCameraFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13785512)) {
            return (Fragment) PatchProxy.accessDispatch(args, this, redirect, 13785512);
        }
        // The intent's extras become the fragment's arguments unchanged, so whatever the launcher
        // put in the intent reaches the fragment's getArguments().
        Bundle extras = getIntent().getExtras();
        Fragment createBioassayFragment = createBioassayFragment();
        createBioassayFragment.setArguments(extras);
        return createBioassayFragment;
    }

    /**
     * Subclasses can override this to show another fragment; the default is BioassayFragment2.
     */
    public Fragment createBioassayFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11966192)) {
            return (Fragment) PatchProxy.accessDispatch(args, this, redirect, 11966192);
        }
        return new BioassayFragment2();
    }

    /**
     * Fills the static AppCacheUtil.cacheDir, preferring the external cache directory. A failure
     * while reading it is logged and falls through to the internal cache directory. If the
     * external directory is null but cacheDir already holds a value from earlier, that value is
     * kept.
     */
    private void initCacheDir() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6762876)) {
            PatchProxy.accessDispatch(args, this, redirect, 6762876);
            return;
        }
        try {
            File externalCacheDir = getExternalCacheDir();
            if (externalCacheDir != null) {
                AppCacheUtil.cacheDir = externalCacheDir.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger2.error(this.tag, e);
        }
        if (TextUtils.isEmpty(AppCacheUtil.cacheDir)) {
            AppCacheUtil.cacheDir = getCacheDir().getAbsolutePath();
        }
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2593797)) {
            PatchProxy.accessDispatch(args, this, redirect, 2593797);
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy and clears whatever callback the shared BioassayManager
        // instance holds.
        BioassayManager.getInstance().clearCallback();
    }
}

/*
 * Runs MRN content as a fragment and forwards its lifecycle to a MrnContainerDelegate that has
 * this fragment as its host. The helper is created and notified before super.onCreate. It receives
 * the MRN delegate after super.onActivityCreated, and gets resume, pause and destroy calls after
 * the matching super calls. As ContainerHost, the fragment supplies the container Uri and itself
 * as the host object.
 */
package com.meituan.banma.mrn.component.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmMrnFragment extends MRNBaseFragment implements MrnContainerDelegate.ContainerHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MrnContainerDelegate helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8024861)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8024861);
            return;
        }
        // Created before super.onCreate so the helper's creation step precedes the base
        // fragment's. Every later callback assumes helper is non-null.
        this.helper = new MrnContainerDelegate(this);
        this.helper.onContainerCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9532368)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9532368);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // getMrnDelegate is read only after the base onActivityCreated has run, and is then handed
        // to the helper.
        this.helper.onDelegateAttached(getMrnDelegate());
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9130727)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9130727);
            return;
        }
        super.onResume();
        this.helper.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12376137)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12376137);
            return;
        }
        super.onPause();
        this.helper.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8400531)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8400531);
            return;
        }
        super.onDestroy();
        this.helper.onDestroy();
    }

    @Override
    public Uri getUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10707018)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10707018);
        }
        // Exposes the base fragment's container Uri to the helper through the ContainerHost
        // interface.
        return getContainerUri();
    }

    @Override
    public Object getHostObject() {
        return this;
    }

}

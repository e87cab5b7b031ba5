/*
 * Supplies the MRN container with the React Native packages this app registers: its own
 * BmReactPackage plus the Lottie and camera packages. Unless PatchProxy redirects the call, each
 * call builds a new list with fresh package instances.
 */
package com.meituan.banma.mrn.component.bridge;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.component.lottie.LottiePackage;

import org.reactnative.camera.RNCameraPackage;

import java.util.Arrays;
import java.util.List;

public class BmMrnPackageBuilder implements IMRNPackageBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> getReactPackages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6068176)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6068176);
        }
        // Arrays.asList returns a fixed-size list, so callers cannot add packages to it.
        return Arrays.asList(new BmReactPackage(), new LottiePackage(), new RNCameraPackage());
    }
}

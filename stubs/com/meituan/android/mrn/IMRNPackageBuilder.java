// Stand-in for the MRN SDK (com.meituan.android.mrn.IMRNPackageBuilder): hands the engine the host app's React packages;
// registered through the ServiceLoader table.
package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface IMRNPackageBuilder {
    List<ReactPackage> getReactPackages();
}

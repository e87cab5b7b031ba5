/*
 * Gives the MRN framework a single React package, the map package, freshly created by the shared
 * MrnMapFactory on each call.
 */
package com.meituan.banma.terminator.map;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;

import java.util.Arrays;
import java.util.List;

public class TorchMrnPackageBuilder implements IMRNPackageBuilder {
  @Override
  public List<ReactPackage> getReactPackages() {
    return Arrays.asList(MrnMapFactory.getInstance().createMapPackage());
  }
}

/*
 * Adapts Locator's callback to a LocationSource: each LocationInfo is passed to the owner's
 * private handleLocation through the static forwardLocation bridge.
 */
package com.meituan.banma.terminator.map;

import com.meituan.banma.terminator.locate.Locator;
import com.meituan.banma.terminator.locate.bean.LocationInfo;

public class LocationInfoForwarder implements Locator.LocationCallback {
  public final LocationSource owner;

  public LocationInfoForwarder(LocationSource owner) {
    this.owner = owner;
  }

  @Override
  public void onLocated(LocationInfo locationInfo) {
    LocationSource.forwardLocation(owner, locationInfo);
  }
}

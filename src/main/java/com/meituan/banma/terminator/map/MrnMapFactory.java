/*
 * Builds the React Native map package. Its component gives each map a location wrapper. On
 * c(listener), the wrapper releases any previous source, takes one from mapSourceProvider or
 * creates a new LocationSource, attaches an adapter listener and activates the source; c()
 * releases it again. Fixes reach the map listener as a raw Location, or as a MapLocation view when
 * the listener is a y.b.
 */
package com.meituan.banma.terminator.map;

import android.content.Context;
import android.location.Location;

import com.facebook.react.ReactPackage;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.y;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

import java.io.File;

public class MrnMapFactory {
  public static final MrnMapFactory INSTANCE = new MrnMapFactory();
  /**
   * When null, each activation creates its own LocationSource.
   */
  public MapSourceProvider mapSourceProvider;

  public static MrnMapFactory getInstance() {
    return INSTANCE;
  }

  public ReactPackage createMapPackage() {
    return new com.meituan.android.mrn.component.map.d(createMapComponent());
  }

  private com.meituan.android.mrn.component.map.c createMapComponent() {
    return new com.meituan.android.mrn.component.map.c() {
      @Override
      public void a(String s, Context context, MTMap map) {

      }

      @Override
      public y a(String s) {
        return new y() {
          private AbstractLocationSource source;
          @Override
          public void c(final y.a listener) {
            // Releasing the old source first keeps repeated activation from leaving two sources
            // producing fixes.
            deactivate();
            if (mapSourceProvider != null) {
              source = mapSourceProvider.getMapSource();
            } else {
              source = new LocationSource(AppContext.getContext());
            }
            // The adapter routes every fix through notifyListener rather than registering the map
            // listener directly.
            source.c(new y.a() {
              @Override
              public void onLocationChanged(Location loc) {
                notifyListener(listener, loc);
              }
            });
            source.activate();
            LogUtils2.debug("MrnMapModel", (Object) "activate");
          }

          private void notifyListener(y.a listener, Location loc) {
            try {
              // y.b listeners expect MapLocation, so the Location is wrapped; any other listener
              // gets it unchanged.
              if (listener instanceof y.b) {
                ((y.b) listener).onLocationChanged(toMapLocation(loc));
              } else {
                listener.onLocationChanged(loc);
              }
            } catch (Exception e) {
              // Catching here keeps a listener failure from escaping into the source's dispatch
              // loop and skipping the remaining listeners.
              LogUtils2.error("MrnMapModel", e);
            }
          }

          @Override
          public void c() {
            deactivate();
            LogUtils2.debug("MrnMapModel", (Object) "deactivate");
          }

          // Releases the current location source, if any.
          public void deactivate() {
            // The field is not cleared, so a later c() deactivates the same source again.
            if (source != null) {
              source.deactivate();
            }
          }
        };
      }

      @Override
      public String b() {
        return null;
      }

      @Override
      public File a() {
        return null;
      }
    };
  }
  
  /**
   * Each getter reads the captured Location at call time rather than copying its values up front.
   */
  private MapLocation toMapLocation(final Location loc) {
    return new MapLocation() {
      @Override
      public double getLatitude() {
        return loc.getLatitude();
      }

      @Override
      public double getLongitude() {
        return loc.getLongitude();
      }

      @Override
      public double getAltitude() {
        return loc.getAltitude();
      }

      @Override
      public float getSpeed() {
        return loc.getSpeed();
      }

      @Override
      public float getBearing() {
        return loc.getBearing();
      }

      @Override
      public float getAccuracy() {
        return loc.getAccuracy();
      }
    };
  }
  
  public interface MapSourceProvider {
    AbstractLocationSource getMapSource();
  }
}

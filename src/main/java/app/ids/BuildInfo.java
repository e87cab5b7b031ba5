/*
 * Holds static build identifiers, a shared placeholder Location whose provider is "EMPTY", and a
 * helper that appends two integer flags to a fixed location-service query URL.
 */
package app.ids;

import android.location.Location;
import android.os.Bundle;

/**
 * 编译信息
 */
public final class BuildInfo {
  public static String buildDate = "211127";
  public static String version = "7.0.12";
  public static String sdkVersion = "7.0.12";

  static {
    new Bundle();
  }

  public static final Location emptyLocation = new Location("EMPTY");

  public static String getLocateUrl(int mars, int obs) {
    return "https://lbs.map.qq.com/loc?c=1&mars=" + mars + "&obs=" + obs;
  }

}

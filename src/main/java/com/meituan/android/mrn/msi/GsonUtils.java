/*
 * Shares one Gson instance for converting objects to and from JSON, set to write fields that hold
 * null instead of dropping them.
 */
package com.meituan.android.mrn.msi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

  public static final Gson GSON = new GsonBuilder().serializeNulls().create();

  public static String toJson(Object object) {
    return GSON.toJson(object);
  }

  public static <T> T fromJson(String jsonStr, Type typeOfT) {
    return GSON.fromJson(jsonStr, typeOfT);
  }

}

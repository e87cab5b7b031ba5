// Stand-in for the MRN SDK's map component hooks (com.meituan.android.mrn.component.map.c): what the app gives
// the MRN map views: a hook per created map, the location source of a map (by its key), and style settings.
package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.y;

import java.io.File;

public interface c {
    void a(String key, Context context, MTMap map);

    y a(String key);

    String b();

    File a();
}

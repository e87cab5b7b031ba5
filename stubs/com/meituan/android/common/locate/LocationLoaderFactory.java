// Stand-in for the vendor locate SDK's LocationLoaderFactory: builds loaders that deliver fixes.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

public interface LocationLoaderFactory {

    enum LoadStrategy { normal, timer, instant }

    Loader<Location> createLocationLoader(Context context, LoadStrategy strategy);

    Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);

    Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);
}

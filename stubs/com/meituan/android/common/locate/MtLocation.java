// Stand-in for the vendor locate SDK's MtLocation: an Android Location with a status code.
package com.meituan.android.common.locate;

import android.location.Location;

public class MtLocation extends Location {
    private int statusCode;

    public MtLocation(Location location, int statusCode) {
        super(location);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

// Stand-in for the vendor locate SDK's GPS satellite summary carried in a fix's extras.
package com.meituan.android.common.locate.provider;

import java.io.Serializable;

public class GpsInfo implements Serializable {
    public int view;
    public int available;
}

// Stand-in for the vendor locate SDK's Tencent POI (com.meituan.android.common.locate.loader.tencent.bean
// .MtTencentPoi): one point of interest near a Tencent fix.
package com.meituan.android.common.locate.loader.tencent.bean;

public interface MtTencentPoi {
    String getName();
    String getAddress();
    String getCatalog();
    double getDistance();
    double getLatitude();
    double getLongitude();
    String getUid();
    String getDirection();
}

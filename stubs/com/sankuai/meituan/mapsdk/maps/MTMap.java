// Stand-in for the vendor map SDK's map object (com.sankuai.meituan.mapsdk.maps.MTMap): no map engine here,
// callers only pass it along.
package com.sankuai.meituan.mapsdk.maps;

public class MTMap {
}

// Stand-in for the map foundation Starship SDK (com.sankuai.meituan.mapfoundation.starship.StarshipConfig): a
// client's config; no member is called.
package com.sankuai.meituan.mapfoundation.starship;

public interface StarshipConfig {
}

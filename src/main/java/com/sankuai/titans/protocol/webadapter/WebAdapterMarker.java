/*
 * Declares no members, so it serves purely as a type to implement.
 */
package com.sankuai.titans.protocol.webadapter;

public interface WebAdapterMarker {
}

/*
 * Declares no members, so implementing it adds only a type tag.
 */
package com.meituan.banma.terminator.safemode;

public interface SafeModeMarker {
}

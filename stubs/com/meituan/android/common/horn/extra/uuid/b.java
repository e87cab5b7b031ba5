// Stand-in for the Horn remote-config SDK's uuid source (name as the app calls it), written from
// the app's calls; the app calls none of its members.
package com.meituan.android.common.horn.extra.uuid;

public interface b {
}

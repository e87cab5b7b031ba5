// Stand-in for the Horn remote-config SDK's init settings (name as the app calls it), written
// from the app's calls.
package com.meituan.android.common.horn;

public interface e {
    com.meituan.android.common.horn.extra.uuid.b b();
}

// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
// Permission-request result callback (name as the app calls it).
package com.meituan.android.privacy.interfaces;

public interface f {
    void onResult(String permission, int code);
}

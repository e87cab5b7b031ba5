// Stand-in for the Horn remote-config SDK's change callback, written from the app's calls.
package com.meituan.android.common.horn;

public interface HornCallback {
    void onChanged(boolean enable, String result);
}

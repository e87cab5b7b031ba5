// Stand-in for the Meituan UUID SDK's listener, written from the app's calls.
package com.meituan.uuid;

import android.content.Context;

public interface UUIDListener {
    void notify(Context context, String uuid);
}

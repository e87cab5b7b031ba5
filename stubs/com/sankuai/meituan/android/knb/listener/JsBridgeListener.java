// Stand-in for the KNB web container SDK (listener.JsBridgeListener): a page listener the host keeps; the app sets
// none and no member of it is called.
package com.sankuai.meituan.android.knb.listener;

public interface JsBridgeListener {
}

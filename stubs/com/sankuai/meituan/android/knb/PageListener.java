// Stand-in for the KNB web container SDK (PageListener): a page listener a host keeps; no member of it is
// called.
package com.sankuai.meituan.android.knb;

public interface PageListener {
}

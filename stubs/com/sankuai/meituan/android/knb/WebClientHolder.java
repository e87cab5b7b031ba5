// Stand-in for the KNB web container SDK (WebClientHolder): the page's web clients as a host keeps them;
// no member of it is called.
package com.sankuai.meituan.android.knb;

public class WebClientHolder {
}

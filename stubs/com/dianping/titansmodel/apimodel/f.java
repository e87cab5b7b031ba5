// Stand-in for the Titans/KNB web container: parameters of one JS API handled by the host adapter.
package com.dianping.titansmodel.apimodel;

public class f {
}

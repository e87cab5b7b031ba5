// Stand-in for the Titans/KNB web container: a JS API result bean the host may fill.
package com.dianping.titansmodel;

public class e {
}

// Stand-in for the MMP mini-program engine SDK: the empty parameter/result bean.
package com.meituan.mmp.lib.api;

public class Empty implements com.meituan.mmp.main.d {
}

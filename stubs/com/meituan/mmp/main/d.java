// Stand-in for the MMP mini-program engine SDK: marker of a custom API's parameter bean.
package com.meituan.mmp.main;

public interface d {
}

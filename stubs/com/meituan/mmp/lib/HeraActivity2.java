// Stand-in for the MMP mini-program engine SDK: Hera page container, task slot 2.
package com.meituan.mmp.lib;

public class HeraActivity2 extends AppBrandHeraActivity {
}

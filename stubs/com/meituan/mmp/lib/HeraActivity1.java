// Stand-in for the MMP mini-program engine SDK: Hera page container, task slot 1.
package com.meituan.mmp.lib;

public class HeraActivity1 extends AppBrandHeraActivity {
}

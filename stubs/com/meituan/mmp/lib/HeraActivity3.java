// Stand-in for the MMP mini-program engine SDK: Hera page container, task slot 3.
package com.meituan.mmp.lib;

public class HeraActivity3 extends AppBrandHeraActivity {
}

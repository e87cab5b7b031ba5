// Stand-in for the MMP mini-program engine SDK: finds the host's IMMPUserCenter through the
// ServiceLoader table (key "mmp_user_center").
package com.meituan.mmp.user;

import com.meituan.mmp.main.IMMPUserCenter;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class a {
    /** Null when the table names no loadable user center. */
    public static IMMPUserCenter c() {
        List<IMMPUserCenter> centers = ServiceLoader.load(IMMPUserCenter.class, "mmp_user_center");
        return centers == null || centers.isEmpty() ? null : centers.get(0);
    }
}

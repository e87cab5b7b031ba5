/*
 * JSON shape of the control table; any of the three lists may be absent, which leaves it null, and
 * applyTable treats a null list as empty.
 */
package com.meituan.banma.base.net.cipControl;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CipControlTable implements NoProguard {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> black;
    public List<String> failoverList;
    public List<String> white;
}

/*
 * Holds one registered callable entry: its exposed name, the reflected Method, the instance it is
 * invoked on, the parsed parameter descriptors, and three flags. CsiMethodManager fills these in
 * during registration.
 */
package com.meituan.banma.csi.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 一个数据接口对象
 */
public class CsiMethodInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public Method method;
    public Object target;
    public ArrayList<CsiParamNode> params;
    // 是否有回调参数
    public boolean hasContextParam;
    // 是否有返回值
    public boolean hasReturnValue;
    // 是否需要在UI线程执行
    public boolean runOnUiThread;

    /**
     * Only name is assigned here. Every other field keeps its Java default until the registering
     * code sets it.
     */
    public CsiMethodInfo(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 359554)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 359554);
            return;
        }
        this.name = name;
    }
}

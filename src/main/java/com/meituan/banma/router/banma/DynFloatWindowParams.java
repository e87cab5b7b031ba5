package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Data of a float-window route: the reminder text and the route followed after it is dismissed.
 */
public class DynFloatWindowParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;
    public String action;

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }
}

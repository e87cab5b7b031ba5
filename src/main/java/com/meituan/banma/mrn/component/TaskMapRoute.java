/*
 * Declares a route for the "taskMap" scheme id with route type 9, and builds its target value when
 * an instance is constructed.
 */
package com.meituan.banma.mrn.component;

import com.meituan.banma.mrn.component.utils.MrnUriUtils;
import com.meituan.banma.router.base.annotation.SchemeId;
import com.meituan.banma.router.base.annotation.SchemeRouteType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskMapRoute {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SchemeId("taskMap")
    @SchemeRouteType(9)
    public String taskMap;

    public TaskMapRoute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7303768)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7303768);
            return;
        }

        // The value comes from MrnUriUtils.buildUri with "waybill" and "TaskMapPage", and is
        // recomputed for each new instance.
        taskMap = MrnUriUtils.buildUri("waybill", "TaskMapPage");
    }
}

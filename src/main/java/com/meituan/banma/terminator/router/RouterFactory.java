package com.meituan.banma.terminator.router;

import com.meituan.banma.router.base.RouteTarget;

public class RouterFactory {

    public static RouteTarget createDefaultRouter() {
        RouteTarget defaultRouter = new RouteTarget();
        defaultRouter.updateSchemeAndHost("banma", "terminator");
        return defaultRouter;
    }
}

/*
 * Checks DefaultProtocolInterceptor against a route whose params are registered in
 * RouteRegistry.routeParams before each test and cleared after it. run builds a ProtocolDataBean
 * with the given target and path and an optional id, then calls intercept with the page type. It
 * returns 0 if the interceptor continues, the status it fails with, or -1 if neither callback ran.
 */
package com.meituan.banma.router.base.protocol;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.banma.router.base.define.RouteRegistry;
import com.meituan.banma.routerconfig.annotation.Param;
import com.meituan.banma.routerconfig.bean.ParamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Params of a native page are checked against the ParamInfo of its route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultProtocolInterceptorTest {
    private final DefaultProtocolInterceptor interceptor = new DefaultProtocolInterceptor();

    @Before
    public void registerParams() {
        com.meituan.banma.databoard.DataBoardCore.init(org.robolectric.RuntimeEnvironment.getApplication(), false);
        ParamInfo id = new ParamInfo();
        id.name = "id";
        id.type = Param.ParamType.Int;
        id.required = true;
        // Registers a single required Int param named id for the path order.
        RouteRegistry.routeParams.put("order", new ParamInfo[]{id});
    }

    @After
    public void clear() {
        // routeParams is a static map, so it is cleared to keep this route out of other tests.
        RouteRegistry.routeParams.clear();
    }

    private int run(int pageType, String target, String path, String id) {
        ProtocolDataBean<Map<String, String>> bean = new ProtocolDataBean<>();
        bean.setTarget(target);
        bean.setPath(path);
        Map<String, String> data = new HashMap<>();
        if (id != null) {
            data.put("id", id);
        }
        bean.setData(data);
        // -1 stays only if intercept returns without calling back, since run reads the result
        // right after the call.
        final int[] result = {-1};
        interceptor.intercept(pageType, bean, new InterceptorCallback() {
            @Override
            public void onContinue() {
                result[0] = 0;
            }

            @Override
            public void onFailure(int status) {
                result[0] = status;
            }
        });
        return result[0];
    }

    @Test
    public void requiredParamMissingOrMistypedFails() {
        // A missing id fails with 105 and a non-integer "12a" with 108, while "12" continues.
        assertEquals(105, run(1, "banma://terminator/order", "order", null));
        assertEquals(108, run(1, "banma://terminator/order", "order", "12a"));
        assertEquals(0, run(1, "banma://terminator/order", "order", "12"));
    }

    @Test
    public void onlyNativePagesAreChecked() {
        // pageType 3 skips the check, so the missing required id still continues.
        assertEquals(0, run(3, "banma://terminator/order", "order", null));
    }

    @Test
    public void protocolWithoutTargetFails() {
        // An empty target fails with 103 even though the id is a valid integer.
        assertEquals(103, run(1, "", "", "12"));
    }
}

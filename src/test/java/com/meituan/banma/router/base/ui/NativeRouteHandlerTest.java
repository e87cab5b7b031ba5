package com.meituan.banma.router.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A native page protocol becomes a started Activity with the protocol's data as extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeRouteHandlerTest {
    private static final String PAGE = "com.meituan.android.mrn.container.MRNStandardActivity";
    private Application app;
    private final Object[] result = new Object[2];

    @Before
    public void table() {
        app = RuntimeEnvironment.getApplication();
        // the table BanmaRouter.init registers its routes in
        com.sankuai.waimai.router.common.a table = new com.sankuai.waimai.router.common.a(app);
        table.b().a("banma", "terminator", "order", PAGE, false);
        com.sankuai.waimai.router.a.a(table);
    }

    private void jump(String path, Map<String, String> data) {
        ProtocolDataBean<Map<String, String>> bean = new ProtocolDataBean<>();
        bean.setTarget("banma://terminator/" + path);
        bean.setData(data);
        new NativeRouteHandler<Map<String, String>>().handle(app, bean, new JumpCallback() {
            @Override
            public void onSuccess(String msg) {
                result[0] = msg;
            }

            @Override
            public void onError(String msg, int code) {
                result[1] = code;
            }
        });
    }

    @Test
    public void pageStartsWithItsDataInANewTask() {
        Map<String, String> data = new HashMap<>();
        data.put("orderId", "12");
        jump("order", data);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PAGE, started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("orderId"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("banma://terminator/order", result[0]);
    }

    @Test
    public void unknownPageIsNotFound() {
        jump("nowhere", new HashMap<String, String>());
        assertEquals(404, result[1]);
    }
}

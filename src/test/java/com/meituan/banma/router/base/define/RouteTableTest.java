/*
 * Builds a RouteTarget by hand with scheme banma and host terminator, loads the routes that
 * RouteConfigReader collects, and adds them to the target. It then parses the @SchemeId fields of
 * TaskMapRoute into RouteRegistry. It checks the loaded routes, a plain native protocol stored for
 * camera_ocr, and a taskMap protocol of pageType 9 whose URL names TaskMapPage.
 */
package com.meituan.banma.router.base.define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.banma.mrn.component.TaskMapRoute;
import com.meituan.banma.router.base.RouteConfigReader;
import com.meituan.banma.router.base.RouteTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The route table as RouterInitTask assembles it: collectors from assets and ServiceLoader, then @SchemeId fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTableTest {

    @Test
    public void collectorsAndSchemeFieldsFillTheTable() {
        Application app = RuntimeEnvironment.getApplication();
        RouteTarget target = new RouteTarget();
        target.updateSchemeAndHost("banma", "terminator");
        Map routes = RouteConfigReader.loadRoutes(app);
        // the collector is named both in assets/routeconfig and in the ServiceLoader table; it is read once
        assertEquals(2, routes.size());
        assertEquals("com.meituan.banma.bioassay.ui.LiveDetectActivity", routes.get("live_detection"));
        target.addParams(routes);

        SchemeDefineInitializer.parseSchemeAnnotations(app, new TaskMapRoute(), target);

        assertEquals("{\"target\": \"banma://terminator/camera_ocr\",\"pageType\": 1,\"data\":{}}",
                RouteRegistry.routeUrls.get("camera_ocr"));
        String taskMap = RouteRegistry.routeUrls.get("taskMap");
        assertTrue(taskMap, taskMap.contains("\"pageType\": 9"));
        assertTrue(taskMap, taskMap.contains("terminator://app.example/mrn?mrn_biz=banma&mrn_entry=waybill&mrn_component=TaskMapPage"));
        // routeTypes is keyed by the protocol text itself, not by the name taskMap.
        assertEquals(Integer.valueOf(9), RouteRegistry.routeTypes.get(taskMap));
    }
}

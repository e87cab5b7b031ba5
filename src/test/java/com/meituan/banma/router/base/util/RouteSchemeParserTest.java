/*
 * Checks that RouteSchemeParser turns a scheme URL into a route's JSON protocol string. The routes
 * map holds two route configs keyed by target id. parse passes a URL and that map to parseScheme,
 * and the callback writes a success result into out[0] or a failure code into code[0]. Each test
 * reads those arrays right after parse returns, so it sees only a callback made during the call.
 */
package com.meituan.banma.router.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A scheme URL ?target=routeId&k=v becomes the route's protocol with the params in its data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteSchemeParserTest {
    /**
     * Maps a route id to its route JSON; the instance initializer adds "order" (pageType 1, empty
     * data) and "taskMap" (pageType 9, data holding a page url).
     */
    private final Map<String, String> routes = new HashMap<>();
    /**
     * One-element arrays let the anonymous callback write results; code starts at 0 and keeps that
     * value until a failure is reported.
     */
    private final String[] out = new String[1];
    private final int[] code = {0};

    {
        routes.put("order", "{\"target\": \"banma://terminator/order\",\"pageType\": 1,\"data\":{}}");
        routes.put("taskMap", "{\"target\": \"banma://terminator/mrn\",\"pageType\": 9,"
                + "\"data\":{\"url\": \"terminator://app.example/mrn?mrn_entry=waybill\"}}");
    }

    @org.junit.Before
    public void initDataBoard() {
        // Sets up DataBoardCore on the Robolectric application before each test, ahead of any
        // parseScheme call.
        com.meituan.banma.databoard.DataBoardCore.init(org.robolectric.RuntimeEnvironment.getApplication(), false);
    }

    private void parse(String url) {
        RouteSchemeParser.parseScheme(url, routes, new RouteSchemeParser.ParseCallback() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
            }

            @Override
            public void onFailure(int c) {
                code[0] = c;
            }
        });
    }

    @Test
    public void paramsGoIntoTheProtocolData() {
        parse(RouteSchemeParser.buildSchemeUrl("order", java.util.Collections.singletonMap("id", "7")));
        assertTrue(out[0], out[0].contains("\"target\":\"banma://terminator/order\""));
        assertTrue(out[0], out[0].contains("\"id\":\"7\""));
    }

    @Test
    public void mrnParamsAreAppendedToThePageUrl() {
        // The expected url keeps the page's own query mrn_entry=waybill and appends every query
        // param of the scheme URL, target included, with '&' in URL order.
        parse("rider://peisong.example?target=taskMap&orderId=9");
        String url = com.alibaba.fastjson.JSON.parseObject(out[0]).getJSONObject("data").getString("url");
        assertEquals("terminator://app.example/mrn?mrn_entry=waybill&target=taskMap&orderId=9", url);
    }

    @Test
    public void unknownTargetAndForeignSchemeFail() {
        // Both calls write code[0], so each assertion must follow its own parse: an unknown target
        // gives 404 and a scheme other than rider gives 401.
        parse("rider://peisong.example?target=nowhere");
        assertEquals(404, code[0]);
        parse("other://host?target=order");
        assertEquals(401, code[0]);
    }
}

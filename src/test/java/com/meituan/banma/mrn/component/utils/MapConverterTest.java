/*
 * Checks MapConverter in both directions. toStringMap turns a JS map's values into strings.
 * toWritableMap builds a JS map from a Gson JsonObject, which toMap then reads back into plain
 * Java values.
 */
package com.meituan.banma.mrn.component.utils;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Map;

/** JS values handed to the network module: whole numbers lose their ".0", nested JSON keeps its types. */
public class MapConverterTest {

    @Test
    public void numbersBecomeTextAsJsWroteThem() {
        WritableMap headers = Arguments.createMap();
        // putDouble(3) stores 3.0, which the converter writes as "3", while 2.5 stays "2.5".
        headers.putDouble("a", 3);
        headers.putDouble("b", 2.5);
        headers.putString("c", "x");
        Map<String, String> map = MapConverter.toStringMap(headers);
        assertEquals("3", map.get("a"));
        assertEquals("2.5", map.get("b"));
        assertEquals("x", map.get("c"));
    }

    @Test
    public void jsonObjectBecomesAJsMap() {
        WritableMap map = MapConverter.toWritableMap(new JsonParser()
                .parse("{\"n\":1,\"d\":1.5,\"s\":\"v\",\"o\":{\"k\":true},\"l\":[1,\"2\"]}").getAsJsonObject());
        Map<String, Object> back = MapConverter.toMap(map);
        // A whole JSON number comes back as Integer 1 and a fractional one as Double 1.5; a JSON
        // array comes back as Object[] that keeps "2" a string.
        assertEquals(1, back.get("n"));
        assertEquals(1.5, back.get("d"));
        assertEquals(true, ((Map) back.get("o")).get("k"));
        assertEquals("2", ((Object[]) back.get("l"))[1]);
    }
}

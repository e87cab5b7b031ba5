/*
 * Answers the matrix framework's strategy requests for a lightning riding feature and counts the
 * outcomes reported back. requestStrategy handles only the "lightningRiding" event, and it grants
 * a hit from two fields it shares with requestStrategyAsync. The first is mCurrentCount, which
 * rises only when a "reportLightning" report carries triggerCode 0. The second is lastHitTime,
 * which is set on each granted hit. requestStrategyAsync validates and logs its events and updates
 * the counter, and it returns without using the callback it is given.
 */
package com.meituan.banma.terminator.matrix;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.strategy.Request;
import com.meituan.banma.matrix.strategy.Response;
import com.meituan.banma.matrix.strategy.StrategyClient;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LightningStrategy implements StrategyClient {
    /**
     * Checked at the top of the methods here. When PatchProxy.isSupport accepts the arguments,
     * this instance and the method's id, PatchProxy.accessDispatch runs instead, and a method that
     * returns a value hands back that result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raised only by reportLightning with triggerCode 0 and never reset here, so once it reaches
     * 10 this instance grants no more hits.
     */
    public int mCurrentCount = 0;
    /**
     * Wall-clock milliseconds of the last granted hit. It starts at 0, so on the first request the
     * 10-second gap test is passed.
     */
    public long lastHitTime = 0;

    public LightningStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15090356)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15090356);
        }
    }

    @Override
    public Response requestStrategy(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6660317)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6660317);
        }
        Logger2.log("RpSafetyStrategy", request.event + " sync : " + JsonUtils.toJson2(request));
        Response response = new Response();
        // The code, event and sessionId are filled before the event check, so an unrecognised
        // event still gets this echo response with no strategy attached.
        response.code = 0;
        response.event = request.event;
        response.sessionId = request.sessionId;
        String event = request.event;
        // The hash comparison is only a shortcut ahead of equals. The condition is true for every
        // event other than "lightningRiding", which returns at once, and a null event throws here.
        if (((event.hashCode() == 1609803551 && event.equals("lightningRiding")) ? (char) 0 : (char) 65535) != 0) {
            return response;
        }
        Response.Strategy strategy = new Response.Strategy();
        // At most 10 hits, and no two hits within 10 seconds
        if (this.mCurrentCount >= 10 || System.currentTimeMillis() - this.lastHitTime <= 10000) {
            strategy.hit = 0;
            Logger2.log("RpSafetyStrategy", "strategy.hit = 0;");
        } else {
            // Example: with mCurrentCount 3 and the last hit 12,000 ms ago, neither test holds, so
            // a hit is granted. A second request 4,000 ms later sees a gap of at most 10,000 and
            // gets hit 0.
            strategy.hit = 1;
            // The fixed parameters travel as one JSON string in resultMsg, for example position 1,
            // recordSample 0 and maxDuration 3.
            HashMap params = new HashMap();
            params.put("position", 1);
            params.put("recordSample", 0);
            params.put("maxDuration", 3);
            params.put("sceneToken", "xxxx");
            strategy.resultMsg = JsonUtils.toJson2(params);
            // Only a granted hit moves lastHitTime, so refused requests do not push the 10-second
            // window forward.
            this.lastHitTime = System.currentTimeMillis();
            Logger2.log("RpSafetyStrategy", "strategy.hit = 1;");
        }
        response.strategy = strategy;
        return response;
    }

    @Override
    public void requestStrategyAsync(Request request, StrategyClient.StrategyCallback strategyCallback) {
        Object[] objArr = {request, strategyCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6003391)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6003391);
            return;
        }
        Logger2.log("RpSafetyStrategy", request.event + " : " + JsonUtils.toJson2(request));
        String event = request.event;
        // 65535 means no event matched, and the switch sends that to default.
        char eventIndex = 65535;
        int hashCode = event.hashCode();
        // The hash picks a candidate and equals confirms it: "reportLightning" maps to 0,
        // "uploadLightningImage" maps to 1, and anything else stays unmatched.
        if (hashCode != 949573906) {
            if (hashCode == 1862973430 && event.equals("reportLightning")) {
                eventIndex = 0;
            }
        } else if (event.equals("uploadLightningImage")) {
            eventIndex = 1;
        }
        switch (eventIndex) {
            case 0:
                // triggerCode must be a boxed Integer. A Long or Double holding the same number
                // fails this test, and the report is dropped.
                if (request.content == null || !(request.content.get("triggerCode") instanceof Integer)) {
                    Logger2.log("RpSafetyStrategy", "reportLightning strategy param error");
                    return;
                }
                int intValue = ((Integer) request.content.get("triggerCode")).intValue();
                String triggerMessage = (String) request.content.get("triggerMessage");
                // Only code 0 counts toward the 10-hit cap in requestStrategy. Other codes are
                // just logged.
                if (intValue == 0) {
                    this.mCurrentCount++;
                    Logger2.log("RpSafetyStrategy", "reportLightning errorCode == 0 mCurrentCount++");
                    return;
                }
                Logger2.log("RpSafetyStrategy", "reportLightning strategy error");
                return;
            case 1:
                // Both keys must be present, because their values are cast to String just below.
                if (request.content == null || request.content.get("appRecognizeImageResult") == null || request.content.get("collectImage") == null) {
                    Logger2.log("RpSafetyStrategy", "uploadLightningImage strategy param error");
                    return;
                }
                String collectImage = (String) request.content.get("collectImage");
                String recognizeResultJson = (String) request.content.get("appRecognizeImageResult");
                // The recognition result is JSON array text. Only its first element is used, and
                // it must be an object.
                JsonArray recognizeResults = JsonUtils.parseArray(recognizeResultJson);
                if (recognizeResults == null || recognizeResults.size() == 0 || !recognizeResults.get(0).isJsonObject()) {
                    Logger2.log("RpSafetyStrategy", "IotJson.parseJsonArray(appRecognizeImageResultStr) error");
                    return;
                }
                JsonObject asJsonObject = recognizeResults.get(0).getAsJsonObject();
                // Each key is checked with has() first because Gson's get returns null for a
                // missing member, and calling getAsInt on null would throw.
                if (asJsonObject.has("hasHelmet")) {
                    asJsonObject.get("hasHelmet").getAsInt();
                }
                if (asJsonObject.has("confidence")) {
                    asJsonObject.get("confidence").getAsDouble();
                }
                if (asJsonObject.has("isEquipValid")) {
                    asJsonObject.get("isEquipValid").getAsInt();
                }
                if (asJsonObject.has("detail")) {
                    asJsonObject.getAsJsonObject("detail");
                }
                return;
            default:
                return;
        }
    }
}

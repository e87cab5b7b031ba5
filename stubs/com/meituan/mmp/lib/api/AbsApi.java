// Stand-in for the MMP mini-program engine SDK: the base of engine APIs; codeJson builds the error
// answer a page gets ({"errCode", "errMsg"}).
package com.meituan.mmp.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsApi {
    public static JSONObject codeJson(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", code);
            json.put("errMsg", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

// Stand-in for the MMP mini-program engine SDK: the callback an engine API answers through.
package com.meituan.mmp.main;

import org.json.JSONObject;

public interface IApiCallback {
    void onSuccess(JSONObject result);

    void onFail(JSONObject error);

    void onCancel();
}

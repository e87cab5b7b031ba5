// Stand-in for the MMP mini-program engine SDK: raises a host-defined event to the mini-programs.
package com.meituan.mmp.main;

import org.json.JSONObject;

public interface ICustomEventDispatch {
    void onCustomEventDispatch(JSONObject data);
}

/*
 * Handler for banma.updateBottomSheetDialog. It looks up R.id.ll_container_bottom_dialog through
 * jsHost().g(), copies settings from params into a Config and applies the Config with setConfig.
 * When no such view exists, it answers error -111.
 */
package com.meituan.banma.mrn.component.bridge.jsHandler;

import com.meituan.banma.mrn.R;
import com.meituan.banma.mrn.component.bridge.callback.KnbCallback;
import com.meituan.banma.mrn.component.ui.BmMrnBottomSheetDialog;

import org.json.JSONObject;

/**
 * 底部弹出框变状态
 */
public class UpdateBottomSheetDialogJsHandler extends BmBaseJsHandler {

    public final static String TAG = "UpdateBottomSheetDialogJsHandler";
    public static final String KEY = "banma.updateBottomSheetDialog";

    @Override
    public String getSignature() {
        return "Hb35jtvQ7Xt/7O9ArLdLhdk+PlSN/BGwYwtV2ID9oqzAXW7lxMF6Bd7wISWisZreC+hxWUEcVvEK+ic5vme7IQ==";
    }

    @Override
    public void execute() {
        // The cast requires the view with that id to be a BmMrnBottomSheetDialog. Any other view
        // type throws ClassCastException, which exec answers with -100.
        BmMrnBottomSheetDialog bottomSheetDialog = (BmMrnBottomSheetDialog) jsHost().g().findViewById(R.id.ll_container_bottom_dialog);
        if (bottomSheetDialog != null) {
            JSONObject paramJSONObject = getParamJSONObject();
            if (paramJSONObject == null) {
                // Missing params are treated as an empty object, so every field takes its default
                // value.
                paramJSONObject = new JSONObject();
            }
            BmMrnBottomSheetDialog.Config config = new BmMrnBottomSheetDialog.Config();
            // Keys that are not given, or integer keys that are not numeric, become -1, and
            // dimColor becomes empty. For example, {"state":3} yields state 3, dimColor empty and
            // every other field -1.
            config.state = paramJSONObject.optInt("state", -1);
            config.collapsible = paramJSONObject.optInt("collapsible", -1);
            config.hideable = paramJSONObject.optInt("hideable", -1);
            config.draggable = paramJSONObject.optInt("draggable", -1);
            config.dimColor = paramJSONObject.optString("dimColor", "");
            config.expandedHeight = paramJSONObject.optInt("expandedHeight", -1);
            config.collapsedHeight = paramJSONObject.optInt("collapsedHeight", -1);
            config.handleBackPressed = paramJSONObject.optInt("handleBackPressed", -1);
            // The success path sends no callback to the script; only the missing-view case
            // answers.
            bottomSheetDialog.setConfig(config);
        } else {
            KnbCallback callback = new KnbCallback(this);
            callback.sendError(-111, "容器错误");
        }
    }
}

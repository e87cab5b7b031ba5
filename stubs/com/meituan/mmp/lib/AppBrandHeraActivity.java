// Stand-in for the MMP mini-program engine SDK: the page container of a mini-program. The
// stand-in runs no JS; it shows which app and page it holds and serves the page's API calls.
package com.meituan.mmp.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.TextView;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBrandHeraActivity extends Activity {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_TARGET_PATH = "targetPath";
    public static final String EXTRA_INNER_APP = "mmp_inner_app";

    private final SparseArray<Object[]> pendingResults = new SparseArray<>();
    private int nextRequestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        String targetPath = getIntent().getStringExtra(EXTRA_TARGET_PATH);
        page.setText("mini-program " + getAppId() + (targetPath == null ? "" : " " + targetPath));
        setContentView(page);
    }

    public String getAppId() {
        return getIntent().getStringExtra(EXTRA_APP_ID);
    }

    /** A call of a custom API by this page; an unknown name fails with errMsg "api not found". */
    public void invokeApi(String name, JSONObject params, IApiCallback callback) {
        e provider = MMPEnvHelper.getCustomApi(name);
        if (provider == null) {
            JSONObject error = new JSONObject();
            try {
                error.put("errMsg", name + ": api not found");
            } catch (JSONException ignored) {
            }
            callback.onFail(error);
            return;
        }
        ApiFunction function = provider.a();
        function.invoke(this, getAppId(), getIntent().getBooleanExtra(EXTRA_INNER_APP, false), name, params, callback);
    }

    public void startActivityForResult(ApiFunction function, Intent intent, IApiCallback callback) {
        int requestCode = nextRequestCode++;
        pendingResults.put(requestCode, new Object[]{function, callback});
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object[] pending = pendingResults.get(requestCode);
        if (pending != null) {
            pendingResults.remove(requestCode);
            ((ApiFunction) pending[0]).onActivityResult(resultCode, data, (IApiCallback) pending[1]);
        }
    }
}

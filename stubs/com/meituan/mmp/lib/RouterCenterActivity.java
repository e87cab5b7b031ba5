// Stand-in for the MMP mini-program engine SDK: the entry screen of a mini-program route. It
// reads appId and targetPath (extras first, then the URI query), opens the page in HeraActivity1,
// answers RESULT_OK and closes. An app opened by an explicit intent of the host itself counts
// as one of the host's inner apps.
package com.meituan.mmp.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class RouterCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appId = read(intent, AppBrandHeraActivity.EXTRA_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent page = new Intent(this, HeraActivity1.class);
        if (intent.getExtras() != null) {
            page.putExtras(intent.getExtras());
        }
        page.putExtra(AppBrandHeraActivity.EXTRA_APP_ID, appId);
        page.putExtra(AppBrandHeraActivity.EXTRA_TARGET_PATH, read(intent, AppBrandHeraActivity.EXTRA_TARGET_PATH));
        page.putExtra(AppBrandHeraActivity.EXTRA_INNER_APP, getPackageName().equals(intent.getPackage())
                || (intent.getComponent() != null && getPackageName().equals(intent.getComponent().getPackageName())
                && intent.getData() == null));
        startActivity(page);
        setResult(RESULT_OK);
        finish();
    }

    private static String read(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        Uri data = intent.getData();
        if (TextUtils.isEmpty(value) && data != null && data.isHierarchical()) {
            value = data.getQueryParameter(key);
        }
        return value;
    }
}

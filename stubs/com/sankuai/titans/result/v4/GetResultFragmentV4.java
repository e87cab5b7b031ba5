// Stand-in for the Titans result SDK (com.sankuai.titans.result.v4.GetResultFragmentV4): a support fragment that
// starts a screen for its result; RESULT_OK goes to onResult, anything else to onCancel.
package com.sankuai.titans.result.v4;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class GetResultFragmentV4 extends Fragment {
    public abstract void onResult(Intent data);

    public abstract void onCancel();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            onResult(data);
        } else {
            onCancel();
        }
    }
}

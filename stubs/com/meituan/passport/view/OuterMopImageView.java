// Stand-in for the passport (sign-in) SDK's top image of the outer one-key login page; the SDK's
// picture isn't here, so initImage shows the app's icon.
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class OuterMopImageView extends AppCompatImageView {
    public OuterMopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initImage() {
        setImageResource(getContext().getApplicationInfo().icon);
    }
}

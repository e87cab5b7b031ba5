/*
 * Frame layout that holds the reminder text and removes its own window when the user swipes up on
 * it. The content TextView is looked up once inflation finishes, and setWindowManager must be
 * called before a swipe can remove the view.
 */
package com.meituan.banma.terminator.router.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.utils.WindowUtils;

public class IMRemindView extends FrameLayout {

    public WindowManager windowManager;
    public TextView contentView;
    public float downY;
    public float upY;

    public IMRemindView(@NonNull Context context) {
        super(context);
    }

    public IMRemindView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IMRemindView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Stays null if the layout lacks remind_content, and setContentText then does nothing.
        contentView = (TextView) this.findViewById(R.id.remind_content);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            upY = event.getY();
            // Y grows downward, so a positive difference is an upward move: down at 200 and up at
            // 100 gives 100, which is over 80 and dismisses.
            if(downY - upY > 80) {
                WindowUtils.removeViewSafely(windowManager, this);
                // Returning without calling super skips the click that super would perform on
                // ACTION_UP, so a swipe does not also trigger the tap listener.
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setContentText(String text) {
        if(contentView != null) {
            contentView.setText(text);
        }
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }
}

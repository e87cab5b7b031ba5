package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.banma.im_bz.ImBzResources;

/**
 * LinearLayout that holds the title bar's overflow button list.
 */
public class RightBtnMorePopup extends LinearLayout{
    
    public LinearLayout moreBtnList;
    
    public RightBtnMorePopup(Context context) {
        super(context);
        initViews();
    }

    public RightBtnMorePopup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RightBtnMorePopup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Every constructor path runs this lookup once, and it runs again after inflation. The class adds no children of its own.
        moreBtnList = (LinearLayout) findViewById(ImBzResources.Id.imbz_title_bar_more_btn_list);
    }
}

// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: a send-panel plugin: a view with an icon and
// a name; clicking it opens its option view (if any) and tells the panel.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;

public class Plugin extends FrameLayout {
    private boolean open;
    private boolean useKeyboardHeight = true;
    private View optionView;
    private DefaultSendPanelAdapter panelAdapter;

    public Plugin(Context context) {
        this(context, null);
    }

    public Plugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Plugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
    }

    public void setPanelAdapter(DefaultSendPanelAdapter adapter) { this.panelAdapter = adapter; }
    public void setUseKeyboardHeight(boolean use) { this.useKeyboardHeight = use; }
    public int getPluginIcon() { return 0; }
    public CharSequence getPluginName() { return ""; }
    public View onCreateOptionView(LayoutInflater inflater, ViewGroup optionLayout) { return null; }
    public void onOpen() { }
    public void onClose() { }
    public void onActivityResult(int requestCode, int resultCode, Intent intent) { }
    public boolean isOpen() { return open; }

    /** Tells the panel an event of this plugin. */
    protected boolean notifyEvent(int type, Object data) {
        return panelAdapter != null && panelAdapter.onPluginEvent(this, type, data);
    }

    public void onClicked() {
        if (open) close(); else open();
    }

    /** Makes the plugin's option view (hidden until the plugin opens); the panel does this when it is built. */
    public void createOptionView() {
        if (optionView == null) {
            optionView = onCreateOptionView(LayoutInflater.from(getContext()), this);
            if (optionView != null) {
                optionView.setVisibility(GONE);
                addView(optionView);
            }
        }
    }

    public void open() {
        createOptionView();
        if (optionView != null) optionView.setVisibility(VISIBLE);
        open = true;
        onOpen();
        notifyEvent(1, null);
    }

    public void close() {
        if (optionView != null) optionView.setVisibility(GONE);
        open = false;
        onClose();
        notifyEvent(2, null);
    }
}

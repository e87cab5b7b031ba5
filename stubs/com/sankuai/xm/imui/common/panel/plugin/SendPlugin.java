// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the send button.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SendPlugin extends Plugin {
    public SendPlugin(Context context) {
        super(context);
    }

    public SendPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /** Sends the editor's text as a text message and clears the editor. */
    @Override
    public void onClicked() {
        View root = getRootView();
        IInputEditorPlugin editor = com.sankuai.xm.imui.session.SessionPluginHelper.findPlugin(root, IInputEditorPlugin.class);
        if (editor == null || editor.getEditText() == null || editor.getEditText().getText().length() == 0) {
            return;
        }
        String text = editor.getEditText().getText().toString();
        editor.getEditText().setText("");
        com.sankuai.xm.imui.IMUIManager.getInstance().sendMessage(com.sankuai.xm.imui.common.util.MessageUtils.createTextMessage(text), false);
    }
}
